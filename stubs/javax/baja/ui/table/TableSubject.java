// Stand-in for the host framework's subject made of table rows.
package javax.baja.ui.table;

import javax.baja.ui.Subject;

public interface TableSubject
  extends Subject
{
}
