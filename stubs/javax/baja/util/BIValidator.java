// Stand-in for the host framework's value validator interface (named by the "validator" facet).
package javax.baja.util;

import javax.baja.sys.BObject;
import javax.baja.sys.Context;

public interface BIValidator
{
  void validate(BObject value, Context cx) throws CannotValidateException;
}
