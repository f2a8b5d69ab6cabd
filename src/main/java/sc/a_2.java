package sc;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.google.android.material.R;

import f.l_2;
import f.o0_2;

import nc.o_2;

import v0.s1_2;

import wc.v0_2;

public class a_2 {

  public static final float f = 4.5f;
  public static final float g = 2f;
  /**
   * 255 * 2 / 100 = 5.1, which rounds to 5. This is the alpha the accent color gets in c.
   */
  public static final int h = Math.round((255 * g) / 100);

  /** Whether the surface color gets an elevation overlay. */
  public final boolean a;

  public final int b;

  public final int c;

  public final int d;

  public final float e;

  public a_2(@o0_2 Context context) {
    this(
        ed.b_2.b(context, R.attr.elevationOverlayEnabled, false),
        o_2.b(
            context,
            R.attr.elevationOverlayColor,
            0),
        o_2.b(
            context,
            R.attr.elevationOverlayAccentColor,
            0),
        o_2.b(
            context,
            R.attr.colorSurface,
            0),
        context.getResources().getDisplayMetrics().density);
  }

  public a_2(
      boolean enabled,
      @l_2 int elevationOverlayColor,
      @l_2 int elevationOverlayAccentColor,
      @l_2 int surfaceColor,
      float displayDensity) {
    this.a = enabled;
    this.b = elevationOverlayColor;
    this.c = elevationOverlayAccentColor;
    this.d = surfaceColor;
    this.e = displayDensity;
  }

  /** Overlay fraction as an alpha value in the range [0, 255]. */
  public int a(float elevation) {
    // Example: a fraction of 0.0694 gives round(17.7) = 18.
    return Math.round(b(elevation) * 255);
  }

  /**
   * Maps an elevation value on a logarithmic scale to an overlay opacity in the range [0, 1].
   * Returns 0 when the density or the elevation is not positive.
   */
  public float b(float elevation) {
    if (e <= 0 || elevation <= 0f) {
      return 0f;
    }
    // Example: elevation 4 at density 2 gives 4.5 * ln(3) + 2 = 6.94, which becomes 0.0694 after
    // the division below.
    float alphaFraction = (f * (float) Math.log1p(elevation / e)) + g;
    // The cap keeps the result at or below full opacity for any elevation.
    return Math.min(alphaFraction / 100f, 1f);
  }

  @l_2
  public int e(@l_2 int backgroundColor, float elevation) {
    // Only a color equal to the surface color d, once made opaque, gets the overlay. Other colors,
    // and any color while disabled, come back unchanged.
    return a && m(backgroundColor)
        ? c(backgroundColor, elevation)
        : backgroundColor;
  }

  @l_2
  public int f(@l_2 int backgroundColor, float elevation, @o0_2 View view) {
    return e(backgroundColor, elevation + i(view));
  }

  /**
   * Blends the opaque background color with the overlay color, then restores the background
   * color's original alpha.
   */
  @l_2
  public int c(@l_2 int backgroundColor, float elevation) {
    float alpha = b(elevation);
    int backgroundAlpha = Color.alpha(backgroundColor);
    // Blending uses the opaque color so a translucent background does not weaken the overlay. The
    // original alpha is put back at the end.
    backgroundColor = s1_2.B(backgroundColor, 255);
    int compositeColor = o_2.o(backgroundColor, b, alpha);

    // The accent layer is added only when some overlay is visible and the accent color is not
    // fully transparent.
    if (alpha > 0 && c != Color.TRANSPARENT) {
      compositeColor =
          o_2.n(
              compositeColor,
              s1_2.B(c, h));
    }

    // Return the original background color's alpha with the composite color.
    return s1_2.B(compositeColor, backgroundAlpha);
  }

  @l_2
  public int d(@l_2 int backgroundColor, float elevation, @o0_2 View view) {
    return c(backgroundColor, elevation + i(view));
  }

  @l_2
  public int g(float elevation) {
    return e(d, elevation);
  }

  @l_2
  public int h(float elevation, @o0_2 View view) {
    return g(elevation + i(view));
  }

  public float i(@o0_2 View view) {
    return v0_2.n(view);
  }

  @l_2
  public int j() {
    return b;
  }

  @l_2
  public int k() {
    return d;
  }

  public boolean l() {
    return a;
  }

  public final boolean m(@l_2 int color) {
    // The argument's alpha is ignored, but d is compared with its own alpha, so a translucent
    // surface color never matches.
    return s1_2.B(color, 255) == d;
  }
}
