package app.ui;

/** A scan the cooler would cancel on leaving; CpuCoolActivity never starts one, so there is nothing to stop. */
public class ScanTask {

    public void cancel() {
    }
}
