/*
 * Immutable holder of a tag and a work spec id, with no null checks.
 */
package app.work.storage;

public class WorkTagEntity {

  public final String tag;
  public final String workSpecId;

  public WorkTagEntity(String tag, String workSpecId) {
    this.tag = tag;
    this.workSpecId = workSpecId;
  }
}
