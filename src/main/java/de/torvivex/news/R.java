package de.torvivex.news;

public final class R {
    public static final class string {
        public static final int common_google_play_services_unknown_issue = 2131165211;

        public static final int DEFAULT_NEWS_URL = 2131165264;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131623940;
    }
}
