/*
 * Immutable holder of a name and a work spec id, with no null checks.
 */
package app.work.storage;

public class WorkNameEntity {

  public final String name;
  public final String workSpecId;

  public WorkNameEntity(String name, String workSpecId) {
    this.name = name;
    this.workSpecId = workSpecId;
  }
}
