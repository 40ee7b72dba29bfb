package com.galdavex.yiciyuan.ui.fragment.novel;

import com.galdavex.yiciyuan.bean.ResultBean;
import com.galdavex.yiciyuan.ui.fragment.comic.ComicDetailsActivity;
import com.galdavex.yiciyuan.utils.ToastUtil;

/**
 * A novel's page, opened with its "id" from the novel home: the comic page's jobs with the book's
 * unlock.
 */
public class NovelDetailsActivity extends ComicDetailsActivity {
    @Override
    protected int type() {
        return 1;
    }

    @Override
    protected void unlock(String chapterId) {
        toolsPresenter.userByBookChapter(chapterId);
    }

    @Override
    public void userByBookChapter(ResultBean data) {
        runOnUiThread(() -> ToastUtil.showMessage("已解锁"));
    }
}
