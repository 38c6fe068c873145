// Stand-in for the ad SDK's reward item: the reward's type and amount.
package i.j.b.b.a.e0;

public class a {
    public final String type;
    public final int amount;

    public a(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }
}
