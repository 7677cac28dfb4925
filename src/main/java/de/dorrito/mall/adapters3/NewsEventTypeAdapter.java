/*
 * Binds EnumTypeAdapter to NewsEventType: names resolve through NewsEventType.valueOf, and JSON
 * null or an unknown name reads as NewsEventType.UNKNOWN.
 */
package de.dorrito.mall.adapters3;

import de.dorrito.mall.models.NewsEventDetail.NewsEventType;

public class NewsEventTypeAdapter extends EnumTypeAdapter<NewsEventType>
{
	public NewsEventTypeAdapter()
	{
		super();
	}

	@Override
	public NewsEventType fromString(String name) 
	{
		return valueOf(name);
	}

	@Override
	public NewsEventType getDefault() 
	{
		return getUnknown();
	}

	public NewsEventType getUnknown()
	{
		return NewsEventType.UNKNOWN;
	}

	public NewsEventType valueOf(String name) 
	{
		return NewsEventType.valueOf(name);
	}
}
