// Stand-in for the ad SDK's reward item.
package i.j.b.b.a.e0;

public class a {
}
