package com.mivorio.dev623844.app842027;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {
  @Override
  public final void a(f_2 bCSBuilder) {
    // Assigns DecodeFormat.PREFER_ARGB_8888, which uses 4 bytes per pixel, to the builder.
    bCSBuilder.g = DecodeFormat.PREFER_ARGB_8888;
  }
}
