/*
 * Captures the ArrayList<String> generic type so Gson can deserialize string-list JSON.
 */
package com.network.eight.database.entity

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class ContinueListeningEntityToPublishedContentListItem2Token :
    TypeToken<ArrayList<String>>()
