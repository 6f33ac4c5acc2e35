package app.puzzle;

public class InterstitialAdListener extends b.b.b.a.a.c_2
{
	@Override
	public void a()
	{
	}

	@Override
	public void c(b.b.b.a.a.l errorCode)
	{
	}

	@Override
	public void f()
	{
		// Only shows the interstitial when it reports ready, so an unloaded ad is skipped rather
		// than shown.
		if (b.b.b.a.b.l.d_2.k.a())
		{
			b.b.b.a.b.l.d_2.k.f();
		}
	}
}
