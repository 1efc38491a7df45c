// Stand-in for the host framework's typed growable array.
package javax.baja.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Array<T>
{
  public Array(Class<T> of)
  {
    this.of = of;
  }

  public void add(T x)
  {
    list.add(x);
  }

  public void addAll(T[] xs)
  {
    for (int i = 0; i < xs.length; ++i) list.add(xs[i]);
  }

  public int size()
  {
    return list.size();
  }

  public T get(int i)
  {
    return list.get(i);
  }

  /** The first element, or null when empty. */
  public T first()
  {
    return list.isEmpty() ? null : list.get(0);
  }

  public boolean contains(Object x)
  {
    return list.contains(x);
  }

  public boolean remove(Object x)
  {
    return list.remove(x);
  }

  /** An exact-size array of the component class given to the constructor. */
  @SuppressWarnings("unchecked")
  public T[] trim()
  {
    T[] a = (T[])java.lang.reflect.Array.newInstance(of, list.size());
    return list.toArray(a);
  }

  /** Sorts by natural order when the elements are Comparable, else by toString(). */
  @SuppressWarnings("unchecked")
  public Array<T> sort()
  {
    return sort(new Comparator()
    {
      public int compare(Object a, Object b)
      {
        if (a instanceof Comparable && b instanceof Comparable)
          return ((Comparable)a).compareTo(b);
        return String.valueOf(a).compareTo(String.valueOf(b));
      }
    });
  }

  public Array<T> sort(Comparator c)
  {
    Collections.sort(list, c);
    return this;
  }

  private final Class<T> of;
  private final ArrayList<T> list = new ArrayList<T>();
}
