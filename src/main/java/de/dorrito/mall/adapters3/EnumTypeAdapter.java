/*
 * Maps an enum to and from a JSON string. write emits the constant's name in lower case, and read
 * upper-cases the string and resolves it through the subclass's fromString. read falls back to
 * getDefault for JSON null, for unknown names and for a NullPointerException, so a constant
 * written as foo_bar reads back as FOO_BAR.
 */
package de.dorrito.mall.adapters3;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Locale;

public abstract class EnumTypeAdapter<T extends Enum<T>> extends TypeAdapter<T> 
{
    public abstract T fromString(String s);
    public abstract T getDefault();
	
	@Override
	public void write(JsonWriter out, T value) throws IOException 
	{
		if (value == null)
		{
			out.nullValue();
		}
		else if (value instanceof Enum)
		{
			Enum<?> enumValue = (Enum<?>) value;
			out.value(enumValue.name().toLowerCase(Locale.US));
		}
		else
		{
			out.nullValue();
		}
	}

	@Override
	public T read(final JsonReader in) throws IOException
	{
		if (in.peek() == JsonToken.NULL)
		{
			in.nextNull();
			return getDefault();
		}
		else
		{
			final String name = in.nextString();
			
			try
			{
				// Locale.ENGLISH keeps upper-casing independent of the device locale, which
				// matches the Locale.US lower-casing in write.
				T result = fromString(name.toUpperCase(Locale.ENGLISH));
				return result;
			}
			catch (IllegalArgumentException ego)
			{
				// fall back to the default value
				timber.log.Timber.d("Error during parsing. %s is unknown", name);
			}
			catch (NullPointerException ego)
			{
				// fall back to the default value
				timber.log.Timber.d("Error during parsing. type is null");
			}
			
			return getDefault();
		}
	}
}
