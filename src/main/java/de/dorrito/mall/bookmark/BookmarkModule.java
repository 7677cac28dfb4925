package de.dorrito.mall.bookmark;

/**
 * The bookmark module under the name the app component uses; the providers are those of
 * {@link AppModule}.
 */
public class BookmarkModule extends AppModule {
}
