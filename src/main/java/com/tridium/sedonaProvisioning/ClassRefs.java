package com.tridium.sedonaProvisioning;

/**
 * Resolves a class by name, failing with an error rather than a checked exception.
 */
final class ClassRefs
{

  final static Class loadClass(final String name, final boolean arrayClass)
  {
    Class ret = null;
    try
    {
      // With arrayClass false, the name must denote an array type, because its component type is
      // returned; a plain class name would yield null.
      ret = Class.forName(name);
      if (!arrayClass)
        ret = ret.getComponentType();
    }
    catch (ClassNotFoundException e)
    {
      // Rethrown as an Error so callers in static initializers need not handle it.
      throw new NoClassDefFoundError(e.getMessage());
    }
    return ret;
  }
}
