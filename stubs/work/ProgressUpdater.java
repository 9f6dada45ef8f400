// Stand-in for androidx.work.ProgressUpdater (its updateProgress is not implemented by the copy).
package work;

public interface ProgressUpdater {
}
