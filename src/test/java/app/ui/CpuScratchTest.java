package app.ui;
import android.view.LayoutInflater;
import android.view.ContextThemeWrapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
@RunWith(RobolectricTestRunner.class)
public class CpuScratchTest {
    @Test public void t() {
        System.out.println("BEFORE");
        android.content.Context c = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        c.getResources().getDrawable(com.op.max.booster.R.drawable.cpu_battery_clip);
        System.out.println("AFTER CLIP");
        LayoutInflater.from(c).inflate(com.op.max.booster.R.layout.activity_plain, null); System.out.println("MID"); LayoutInflater.from(c).inflate(com.op.max.booster.R.layout.item_cpu_process, null);
        System.out.println("AFTER");
    }
}
