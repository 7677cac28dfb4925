/*
 * Builds one GsonBuilder when the class loads and hands out Gson instances created from it. Two
 * RuntimeTypeAdapterFactory instances pick the concrete class from a "type" field, one for
 * AbstractNewsEvent and one for Announcement. The labels news and event therefore map to different
 * classes depending on the declared base type. Date fields go through DateDeserializer.
 */
package de.dorrito.mall.adapters3;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.dorrito.mall.models.AbstractNewsEvent;
import de.dorrito.mall.models.Announcement;
import de.dorrito.mall.models.AnnouncementArea;
import de.dorrito.mall.models.AnnouncementEvent;
import de.dorrito.mall.models.AnnouncementExternalLink;
import de.dorrito.mall.models.AnnouncementNews;
import de.dorrito.mall.models.AnnouncementOffer;
import de.dorrito.mall.models.AnnouncementOfferClickAndCollect;
import de.dorrito.mall.models.AnnouncementOfferCoupon;
import de.dorrito.mall.models.AnnouncementOfferShippable;
import de.dorrito.mall.models.AnnouncementWebView;
import de.dorrito.mall.models.Event;
import de.dorrito.mall.models.News;

import java.util.Date;

/**
 * Provides {@link Gson} instances from a shared builder that
 * maps the "type" field of {@link AbstractNewsEvent} and {@link Announcement}
 * objects to their subclasses and parses {@link Date} values.
 */
public final class GsonProvider 
{
	/**
	 * Set once during static initialization and never changed afterwards, so every Gson from
	 * getGson shares the same registrations.
	 */
	private static GsonBuilder gson = createGson();
	
	/**
	 * @return a new {@link Gson} instance created from the shared builder
	 */
	public static Gson getGson()
	{
		return gson.create();
	}
	
	private static GsonBuilder createGson()
	{
		// When reading, a type value with no registered subtype makes the factory throw a
		// JsonParseException instead of falling back to the base class.
		final com.google.gson.typeadapters.RuntimeTypeAdapterFactory newsEventFactory = com.google.gson.typeadapters.RuntimeTypeAdapterFactory.of(AbstractNewsEvent.class, "type")
			.registerSubtype(News.class, "news")
			.registerSubtype(Event.class, "event");
					
		final com.google.gson.typeadapters.RuntimeTypeAdapterFactory announcementFactory = com.google.gson.typeadapters.RuntimeTypeAdapterFactory.of(Announcement.class, "type")
			.registerSubtype(AnnouncementExternalLink.class, "externalLink")
			.registerSubtype(AnnouncementOffer.class, "offer")
			.registerSubtype(AnnouncementNews.class, "news")
			.registerSubtype(AnnouncementEvent.class, "event")
			.registerSubtype(AnnouncementArea.class, "area")
			.registerSubtype(AnnouncementOfferShippable.class, "offerShippable")
			.registerSubtype(AnnouncementOfferClickAndCollect.class, "offerClickAndCollect")
			.registerSubtype(AnnouncementWebView.class, "webView")
			.registerSubtype(AnnouncementOfferCoupon.class, "offerCoupon")
			;
		
		// Each factory only handles its own base type, so registering them before the Date adapter
		// does not change how Date is read.
		return new GsonBuilder()
			.registerTypeAdapterFactory(newsEventFactory)
			.registerTypeAdapterFactory(announcementFactory)
			.registerTypeAdapter(Date.class, new DateDeserializer())
			;
	}
}
