package app.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.vod.FilterState;
import app.vod.kindfilter.KindTagHelper;

import auth.ActivityClassProvider;

import com.models.vod.datas.VodTagKindEx;
import com.prinolix.db.cls.VodTagDBMgr;
import com.prinolix.db.datas.VodTagMovie;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vodserver.VodServer;

@RunWith(RobolectricTestRunner.class)
public class MoviesPageFragmentTest {
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        VodServer.start();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FilterState cfg = new FilterState();
        cfg.query = "1-1-33";
        KindTagHelper.getInstance().scanKinds(ActivityClassProvider.getInstance(), activity, cfg, true).blockingFirst();
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    private MoviesPageFragment open(String kindName) throws InterruptedException {
        MoviesPageFragment page = new MoviesPageFragment(activity, VodTagDBMgr.Ins().queryKind(kindName));
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        waitUntil(() -> page.loadDisposable == null && page.movieAdapter.getCount() > 0
                && page.thirdRowAdapter.getItemCount() > 0 && page.fourthRowAdapter.getItemCount() > 0);
        return page;
    }

    private static List<String> titles(MoviesPageFragment page) {
        List<String> out = new ArrayList<>();
        for (VodTagMovie m : page.movieAdapter.movies) {
            out.add(m.getTitle());
        }
        return out;
    }

    /** Clicks the row entry shown as name and waits for the grid's new page. */
    private static void pick(MoviesPageFragment page, RecyclerView row, List<VodTagKindEx> kinds, String name)
            throws InterruptedException {
        int pos = 0;
        while (!kinds.get(pos).getShowName().equals(name)) {
            pos++;
        }
        row.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idle();
        row.findViewHolderForAdapterPosition(pos).itemView.performClick();
        waitUntil(() -> page.loadDisposable == null);
    }

    @Test
    public void opensWithTheKindsFirstPageNewestFirst() throws InterruptedException {
        MoviesPageFragment page = open("电影");
        assertEquals("电影", page.titleText.getText().toString());
        assertEquals(List.of("极速追击", "星际归途", "流浪地球", "笑傲人生", "雨中的你", "初恋那年", "功夫小子", "月光宝盒"),
                titles(page));
        assertEquals("全部", page.firstRowAdapter.kinds.get(0).getShowName());
    }

    @Test
    public void yearAndAreaPicksNarrowTheGrid() throws InterruptedException {
        MoviesPageFragment page = open("电影");
        pick(page, page.fourthRowList, page.fourthRowAdapter.kinds, "2019");
        assertEquals(List.of("流浪地球", "笑傲人生"), titles(page));
        pick(page, page.fourthRowList, page.fourthRowAdapter.kinds, "全部");
        pick(page, page.thirdRowList, page.thirdRowAdapter.kinds, "香港");
        assertEquals(List.of("功夫小子", "月光宝盒"), titles(page));
    }

    private void press(int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dpadWalksFromSearchThroughTheRowsIntoTheGridAndDownAtItsEndAppendsTheNextPage()
            throws InterruptedException {
        MoviesPageFragment page = open("电影");
        page.filterState.pageSize = 3;
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener((o, n) -> { System.out.println("FC " + o + " -> " + n); new Throwable().printStackTrace(System.out); });
        pick(page, page.thirdRowList, page.thirdRowAdapter.kinds, "香港");
        pick(page, page.thirdRowList, page.thirdRowAdapter.kinds, "全部");
        assertEquals(List.of("极速追击", "星际归途", "流浪地球"), titles(page));
        assertTrue(page.searchButton.isFocused());
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(page.secondRowList.hasFocus());
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(page.thirdRowList.hasFocus());
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(page.fourthRowList.hasFocus());
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        System.out.println("FOCUS4 " + page.fourthRowList.hasFocus() + " root4 " + page.fourthRowRoot.hasFocus() + " decor " + activity.getWindow().getDecorView().hasFocus() + " " + activity.getCurrentFocus() + " grid focusable=" + page.movieGrid.isFocusable() + " container=" + page.gridContainer.getDescendantFocusability() + " touch=" + page.movieGrid.isInTouchMode() + " sel=" + page.movieGrid.getSelectedItemPosition());
        assertTrue(page.movieGrid.hasFocus());
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        waitUntil(() -> page.loadDisposable == null && page.movieAdapter.getCount() == 6);
        assertEquals(List.of("极速追击", "星际归途", "流浪地球", "笑傲人生", "雨中的你", "初恋那年"), titles(page));
    }
}
