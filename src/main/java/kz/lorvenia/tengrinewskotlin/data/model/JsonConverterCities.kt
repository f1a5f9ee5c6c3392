/*
 * Turns a JSON object whose keys are numeric ids and whose values are names into a CityList of
 * CityModel entries. getWeatherCitiesFromJson builds a lenient Gson with a fresh instance of this
 * deserializer registered for CityList, so parsing a string routes through deserialize.
 */
package kz.lorvenia.tengrinewskotlin.data.model

import java.lang.reflect.Type
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser

class JsonConverterCities : JsonDeserializer<CityList> {

    override fun deserialize(
        json: JsonElement?, type: Type?, context: JsonDeserializationContext?
    ): CityList {
        // Null or non-object input makes this cast throw.
        val jsonObject = json as JsonObject
        val deserializedList = CityList()
        // Keys are iterated on a re-parsed copy; values are read from the original object
        for ((key, _) in JsonParser.parseString(jsonObject.toString()).asJsonObject.entrySet()) {
            // For example, {"12":"X"} adds CityModel(12, "X"); a non-numeric key throws
            // NumberFormatException.
            deserializedList.list.add(
                CityModel(
                    key.toInt(),
                    jsonObject.getAsJsonPrimitive(key).asString
                )
            )
        }
        return deserializedList
    }

    fun getWeatherCitiesFromJson(jsonStr: String): CityList {
        val gson = GsonBuilder()
            .setLenient()
            .registerTypeAdapter(CityList::class.java, JsonConverterCities())
            .create()

        return gson.fromJson(jsonStr, CityList::class.java)
    }
}
