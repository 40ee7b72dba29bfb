/*
 * Holds one city's prices as display strings. Its fields are package-private so OilAdapter reads
 * them directly; only setters are offered, and none converts its value.
 */
package cj.mobile.oilprice;

/** A city's fuel prices by grade (92, 95, 98 petrol, 0 diesel). */
public class OilPrice {
    String city, price92h, price95h, price98h, price0h;

    public void setCity(String city) {
        this.city = city;
    }

    public void setPrice92h(String price92h) {
        this.price92h = price92h;
    }

    public void setPrice95h(String price95h) {
        this.price95h = price95h;
    }

    public void setPrice98h(String price98h) {
        this.price98h = price98h;
    }

    public void setPrice0h(String price0h) {
        this.price0h = price0h;
    }
}
