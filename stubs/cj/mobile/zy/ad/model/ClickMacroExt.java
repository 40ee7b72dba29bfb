// Stand-in for the LY ad SDK's click macro parameters (cj.mobile.zy.ad.model.ClickMacroExt), filled by AdModels from the server reply.
package cj.mobile.zy.ad.model;

public class ClickMacroExt {
    public String downX;
    public String downY;
    public String downTime;
    public String upX;
    public String upY;
    public String upTime;
    public String xMaxAcc;
    public String yMaxAcc;
    public String zMaxAcc;
    public String shakeAcc;
    public String shakeAng;
    public String shakeCnt;
    public int accMultiple;
    public ClickType clickType;

    public void setDownX(String downX) {
        this.downX = downX;
    }

    public void setDownY(String downY) {
        this.downY = downY;
    }

    public void setDownTime(String downTime) {
        this.downTime = downTime;
    }

    public void setUpX(String upX) {
        this.upX = upX;
    }

    public void setUpY(String upY) {
        this.upY = upY;
    }

    public void setUpTime(String upTime) {
        this.upTime = upTime;
    }

    public void setXMaxAcc(String xMaxAcc) {
        this.xMaxAcc = xMaxAcc;
    }

    public void setYMaxAcc(String yMaxAcc) {
        this.yMaxAcc = yMaxAcc;
    }

    public void setZMaxAcc(String zMaxAcc) {
        this.zMaxAcc = zMaxAcc;
    }

    public void setShakeAcc(String shakeAcc) {
        this.shakeAcc = shakeAcc;
    }

    public void setShakeAng(String shakeAng) {
        this.shakeAng = shakeAng;
    }

    public void setShakeCnt(String shakeCnt) {
        this.shakeCnt = shakeCnt;
    }

    public void setAccMultiple(int accMultiple) {
        this.accMultiple = accMultiple;
    }

    public void setClickType(ClickType clickType) {
        this.clickType = clickType;
    }

    public static class ClickType {
        public String clk;
        public String shake;
        public String scroll;

        public void setClk(String clk) {
            this.clk = clk;
        }

        public void setShake(String shake) {
            this.shake = shake;
        }

        public void setScroll(String scroll) {
            this.scroll = scroll;
        }
    }
}
