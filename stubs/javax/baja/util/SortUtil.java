// Stand-in for the host framework's parallel-array sort.
package javax.baja.util;

import java.util.Arrays;
import java.util.Comparator;
import javax.baja.sys.BAbsTime;

public class SortUtil
{
  /** Sorts the keys and reorders the values with them. Times sort by millis, other non-Comparable keys by toString(). */
  public static void sort(final Object[] keys, Object[] values, final boolean ascending)
  {
    Integer[] idx = new Integer[keys.length];
    for (int i = 0; i < idx.length; ++i) idx[i] = i;
    Arrays.sort(idx, new Comparator<Integer>()
    {
      @SuppressWarnings("unchecked")
      public int compare(Integer a, Integer b)
      {
        Object x = keys[a], y = keys[b];
        int c = (x instanceof BAbsTime && y instanceof BAbsTime)
          ? Long.compare(((BAbsTime)x).getMillis(), ((BAbsTime)y).getMillis())
          : (x instanceof Comparable && y instanceof Comparable && x.getClass() == y.getClass())
          ? ((Comparable)x).compareTo(y) : String.valueOf(x).compareTo(String.valueOf(y));
        return ascending ? c : -c;
      }
    });
    Object[] k = keys.clone(), v = values.clone();
    for (int i = 0; i < idx.length; ++i)
    {
      keys[i] = k[idx[i]];
      values[i] = v[idx[i]];
    }
  }
}
