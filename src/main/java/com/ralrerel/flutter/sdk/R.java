package com.ralrerel.flutter.sdk;

public final class R {
  private R() {}
    
  public static final class style {

      private style() {}
    public static int AppTheme = 2131886091;
    public static int HelperActivityStyle = 2131886377;

  }
}
