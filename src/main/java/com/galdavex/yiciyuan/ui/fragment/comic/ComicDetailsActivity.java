package com.galdavex.yiciyuan.ui.fragment.comic;

import android.widget.TextView;

import com.galdavex.yiciyuan.R;
import com.galdavex.yiciyuan.bean.ResultBean;
import com.galdavex.yiciyuan.ui.dialog.PayVIPDialog2;
import com.galdavex.yiciyuan.ui.tools.TitleActivity;
import com.galdavex.yiciyuan.utils.ToastUtil;

/**
 * A comic's page, opened with its "id" (and "clickSource") from the comic home: an interstitial on
 * entry; "read" is open to a VIP, anyone else gets the pay dialog for this comic, whose watch-ad path
 * unlocks it once the reward video has paid out.
 */
public class ComicDetailsActivity extends TitleActivity {
    protected String id;
    private PayVIPDialog2 payDialog;

    public ComicDetailsActivity() {
        super("详情");
    }

    @Override
    public int setLayout() {
        return R.layout.activity_comic_details;
    }

    @Override
    public void initVar() {
        id = getIntent().getStringExtra("id");
    }

    @Override
    public void initAttr() {
        ((TextView) findViewById(R.id.details)).setText("作品ID：" + id);
    }

    @Override
    public void initAction() {
        findViewById(R.id.reading).setOnClickListener(v -> read());
        showInsertAds();
    }

    /** The pay dialog's type: 0 a comic, 1 a novel. */
    protected int type() {
        return 0;
    }

    private void read() {
        if (isVip()) {
            ToastUtil.showMessage("开始阅读");
            return;
        }
        payDialog = new PayVIPDialog2(this, id, type(), false, this, "");
        payDialog.setLookAds(new PayVIPDialog2.LookAds() {
            @Override
            public void lookAds() {
                payDialog.dismiss();
                // the extend of the reward video: the chapter that its reward unlocks
                showMotivateAds(id);
            }

            @Override
            public void paySuccess() {
                payDialog.dismiss();
            }
        });
        payDialog.show();
    }

    @Override
    public void MotivateAdsSuccess(String chapterId, String motivateType, boolean isFirst) {
        super.MotivateAdsSuccess(chapterId, motivateType, isFirst);
        unlock(motivateType);
    }

    protected void unlock(String chapterId) {
        toolsPresenter.userByComicChapter(chapterId);
    }

    @Override
    public void userByComicChapter(ResultBean data) {
        runOnUiThread(() -> ToastUtil.showMessage("已解锁"));
    }
}
