/*
 * Gson type token capturing ArrayList<String> for rebuilding JSON string lists.
 */
package com.network.eight.database.entity

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class ContinueListeningEntityToPublishedContentListItem3Token :
    TypeToken<ArrayList<String>>()
