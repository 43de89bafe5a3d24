package app.core

import com.google.gson.Gson
import com.network.eight.model.AudioData
import com.network.eight.model.PublishedContentListItem

/** An episode as a recent search stores it, and back. */
fun audioDataToJson(data: AudioData): String = Gson().toJson(data)

fun parseAudioData(json: String): AudioData = Gson().fromJson(json, AudioData::class.java)

/** A show as a recent search stores it. */
fun publishedItemToJson(item: PublishedContentListItem): String = Gson().toJson(item)
