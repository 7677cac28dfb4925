/*
 * Parses a JSON string into a Date by trying fixed patterns in order with the US locale. It
 * returns the first successful parse, or null when no pattern matches; GsonProvider registers it
 * for Date.
 */
package de.dorrito.mall.adapters3;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class DateDeserializer implements JsonDeserializer<Date> 
{
	
	// possible formats in the order to try: 
	private static final String[] DATE_FORMATS = {"dd.MM.yyyy", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd"};
	@Override
	public Date deserialize( JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException
	{
		// SimpleDateFormat.parse accepts a matching prefix, so the bare yyyy-MM-dd pattern comes
		// last. Any earlier, it would match the timestamp forms and drop their time.
		for (String formatIterator : DATE_FORMATS) 
		{
			try
			{
				SimpleDateFormat format = new SimpleDateFormat(formatIterator, Locale.US);
				return format.parse(json.getAsString());
			}
			catch (ParseException ego)
			{
				timber.log.Timber.d("Skip date format pattern '%s' while parsing", formatIterator);
			}
		}
		
		return null;
	}
}
