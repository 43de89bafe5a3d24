package com.network.eight.firebase

import android.os.Looper
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.network.eight.database.entity.FriendsEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FirestoreStandInTest {
    private val users = FirebaseFirestore.getInstance().collection("users")

    private fun read(id: String): DocumentSnapshot {
        var snapshot: DocumentSnapshot? = null
        users.document(id).get().addOnSuccessListener { snapshot = it }
        shadowOf(Looper.getMainLooper()).idle()
        return snapshot!!
    }

    @Test
    fun savedUserReachesItsListenerAndReadsBack() {
        val seen = ArrayList<DocumentSnapshot>()
        val registration = users.document("u1").addSnapshotListener { value, _ -> seen.add(value!!) }
        users.document("u1").set(FriendsEntity(userId = "u1", firstName = "Asha"))
        shadowOf(Looper.getMainLooper()).idle()
        // The listener first hears the document as it was (missing), then the saved one.
        assertEquals(listOf(false, true), seen.map { it.exists() })
        assertEquals("Asha", seen[1].toObject(FriendsEntity::class.java)!!.firstName)
        assertEquals("u1", read("u1").toObject(FriendsEntity::class.java)!!.userId)

        registration.remove()
        users.document("u1").set(FriendsEntity(userId = "u1", firstName = "Ravi"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, seen.size)
    }

    @Test
    fun missingDocumentDoesNotExist() {
        val snapshot = read("nobody")
        assertFalse(snapshot.exists())
        assertNull(snapshot.toObject(FriendsEntity::class.java))
    }
}
