package it.torririo.salonedelmobile;

/** Resource IDs for this app's resources. */
public final class R {
  private R() {}

    public static final class color {
        private color() {}

        public static int ic_launcher_background = 2131034224;

        /** Resource ID for {@code my_blue} color. */
        public static int my_blue = 2131034879;

        /** Resource ID for {@code my_green} color. */
        public static int my_green = 2131034880;

        /** Resource ID for {@code red} color. */
        public static int red = 2131034893;
    }

    public static final class drawable {
        private drawable() {}

        /** Raw resource value for {@code @drawable/ic_launcher_background}. */
        public static int ic_launcher_background = 2131165354;

        /** Raw resource value for {@code @drawable/ic_notifications_icon}. */
        public static int ic_notifications_icon = 2131165362;

        /** Raw resource value for {@code @drawable/launch_background}. */
        public static int launch_background = 2131165367;

        /** Raw resource value for {@code @drawable/normal_background}. */
        public static int normal_background = 2131165429;
    }

    public static final class mipmap {
        private mipmap() {}

        /** Raw resource value for {@code @mipmap/ic_launcher}. */
        public static int ic_launcher = 2131623936;

        /** Raw resource value for {@code @mipmap/ic_launcher_foreground}. */
        public static int ic_launcher_foreground = 2131623937;

        /** Raw resource value for {@code @mipmap/ic_launcher_round}. */
        public static int ic_launcher_round = 2131623938;

        /** Raw resource value for {@code @mipmap/splash_port}. */
        public static int splash_port = 2131623939;
    }

    public static final class string {
        private string() {}

        /** Resource ID for {@code com_google_firebase_crashlytics_mapping_file_id}. */
        public static int com_google_firebase_crashlytics_mapping_file_id = 2131820598;

        /** Resource ID for {@code default_web_client_id}. */
        public static int default_web_client_id = 2131820619;

        /** Resource ID for {@code gcm_defaultSenderId}. */
        public static int gcm_defaultSenderId = 2131820630;

        /** Resource ID for {@code google_api_key}. */
        public static int google_api_key = 2131820631;

        /** Resource ID for {@code google_app_id}. */
        public static int google_app_id = 2131820632;

        /** Resource ID for {@code google_crash_reporting_api_key}. */
        public static int google_crash_reporting_api_key = 2131820633;

        /** Resource ID for {@code google_storage_bucket}. */
        public static int google_storage_bucket = 2131820634;

        /** Resource ID for {@code project_id}. */
        public static int project_id = 2131820748;

        /** Resource ID for {@code salone_app_name}. */
        public static int salone_app_name = 2131820749;
    }

    public static final class style {
        private style() {}

        /** Resource ID for {@code BaseTheme}. */
        public static int BaseTheme = 2131886369;

        /** Resource ID for {@code LaunchTheme}. */
        public static int LaunchTheme = 2131886379;

        /** Resource ID for {@code NormalTheme}. */
        public static int NormalTheme = 2131886403;
    }
}
