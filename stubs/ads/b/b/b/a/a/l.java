// Stand-in for the ads SDK's load error.
package b.b.b.a.a;

public class l {
}
