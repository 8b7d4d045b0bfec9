/*
 * Immutable pair of a name and a work spec id, with no null checks.
 */
package app.work.storage;

public class WorkSpecPair {

  public final String name;
  public final String workSpecId;

  public WorkSpecPair(String name, String workSpecId) {
    this.name = name;
    this.workSpecId = workSpecId;
  }
}
