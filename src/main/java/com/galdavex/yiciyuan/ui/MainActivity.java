package com.galdavex.yiciyuan.ui;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galdavex.yiciyuan.R;
import com.galdavex.yiciyuan.ui.fragment.comic.ComicLabelFragment2;
import com.galdavex.yiciyuan.ui.fragment.comic.ComicLabelFragment3;
import com.galdavex.yiciyuan.ui.fragment.mine.MineFragment;
import com.galdavex.yiciyuan.ui.fragment.novel.NovelFragment;
import com.galdavex.yiciyuan.ui.tools.BaseActivity;

import java.util.function.Supplier;

/**
 * The home: the comic tab (labels danman and hanman), the novel tab and the mine tab, switched by the
 * bottom bar. A tab's fragment is added when it is first shown and then only hidden and shown again.
 */
public class MainActivity extends BaseActivity {
    private RadioGroup main_ll, labels;
    /**
     * current is the tab shown last; it is null until the first show(), which then hides every
     * restored tab.
     */
    private Fragment danman, hanman, novel, mine, current;

    @Override
    public int setLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initVar() {
        // tab() runs first so that after a restore the existing fragment is reused and does not
        // get a duplicate.
        ComicLabelFragment2 fragment2 = tab(ComicLabelFragment2.class, ComicLabelFragment2::new);
        // Set on every creation, because a restored fragment is a new object and does not keep the
        // listener.
        fragment2.setOnLabelAlpha(this::goGame2);
        ComicLabelFragment3 fragment3 = tab(ComicLabelFragment3.class, ComicLabelFragment3::new);
        fragment3.setOnLabelAlpha(this::goGame2);
        danman = fragment2;
        hanman = fragment3;
        novel = tab(NovelFragment.class, NovelFragment::new);
        mine = tab(MineFragment.class, MineFragment::new);
    }

    /** The tab restored with the activity (show() adds each under its class name), else a new one. */
    private <T extends Fragment> T tab(Class<T> type, Supplier<T> create) {
        Fragment restored = getSupportFragmentManager().findFragmentByTag(type.getName());
        return type.isInstance(restored) ? type.cast(restored) : create.get();
    }

    @Override
    public void initView() {
        main_ll = findViewById(R.id.main_ll);
        labels = findViewById(R.id.rg1);
    }

    @Override
    public void initAttr() {
    }

    @Override
    public void initAction() {
        main_ll.setOnCheckedChangeListener((group, id) -> {
            labels.setVisibility(id == R.id.rb_comic ? View.VISIBLE : View.GONE);
            // Going back to the comic tab shows the label still checked in rg1, not always danman.
            show(id == R.id.rb_novel ? novel : id == R.id.rb_mine ? mine
                    : labels.getCheckedRadioButtonId() == R.id.hanman ? hanman : danman);
        });
        labels.setOnCheckedChangeListener((group, id) -> show(id == R.id.hanman ? hanman : danman));
        show(danman);
    }

    private void show(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Once one show() has run, every other tab is hidden, so hiding current is enough.
        if (current != null) {
            transaction.hide(current);
        } else {
            // First call after a restore: any restored tab may be visible, so every added tab
            // except the target is hidden.
            for (Fragment tab : new Fragment[]{danman, hanman, novel, mine}) {
                if (tab != fragment && tab.isAdded()) {
                    transaction.hide(tab);
                }
            }
        }
        // A tab is added only once; later shows just unhide it, so its view and loaded data stay.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            // The class name tag is what tab() looks the fragment up by after a restore.
            transaction.add(R.id.fragment_rl, fragment, fragment.getClass().getName());
        }
        // Allowing state loss lets a switch after onSaveInstanceState go through instead of
        // throwing; such a switch may be lost on restore.
        transaction.commitAllowingStateLoss();
        current = fragment;
    }

    /**
     * The game entry of the comic and novel tabs. No game screen exists, so this stays a hook.
     */
    public void goGame2() {
    }

    /**
     * After a new token (called from the answer's thread): every added tab builds its view again, which
     * sends its requests again.
     */
    @Override
    public void reloadData() {
        // Fragment transactions must run on the main thread, and reloadData is called from the
        // answer's thread.
        runOnUiThread(() -> {
            FragmentManager manager = getSupportFragmentManager();
            for (Fragment fragment : manager.getFragments()) {
                // Detach then attach rebuilds the view, so the requests it sends run again;
                // commitNow finishes each step before the next.
                manager.beginTransaction().detach(fragment).commitNowAllowingStateLoss();
                manager.beginTransaction().attach(fragment).commitNowAllowingStateLoss();
            }
        });
    }

    /**
     * Screens the tabs start through this activity (MineFragment's profile and VIP) answer here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every fragment gets every result, so each must check requestCode itself.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
