/*
 * Holds one sign's daily fortune for whoever parses the source. The overall, love, work and money
 * ratings stay strings, kept exactly as given. The lucky colour is text, and the lucky number and
 * an icon are ints. A summary completes it. Each field is null or 0 until its setter runs, and no
 * setter checks or converts its value.
 */
package cj.mobile.horoscope;

/** A sign's fortune for today: the four percentages, lucky colour and number, and a summary. */
public class HoroscopeInfo {
    private String all, color, love, work, money, name, summary;
    private int icon, number;

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getLove() {
        return love;
    }

    public void setLove(String love) {
        this.love = love;
    }

    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
