/*
 * Holds one published content item for a detail screen and turns it into display text and UI
 * events. loadFromBundle runs first. It fills item, title and source from the screen arguments,
 * then sets the loading state. When only an id arrives, it posts that id to openByIdEvent instead.
 * The subtitle and about builders read item. The read-more span sets readMoreState to true so the
 * screen can expand the text. share sends analytics and needs source, which restoreBundle sets.
 */
package app.detail

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.analytics.trackContentEntered
import app.bundle.getSource
import app.bundle2.getPublishedContentData
import app.core.ContentSource
import app.core.ContentType
import app.core.Logger2
import app.core.countWords
import app.core.formatCompactInt
import app.core.fromHtml
import app.core.getColorCompat
import app.core.resolveContentKind
import app.core.truncateToThirtyWords
import com.network.eight.R
import com.network.eight.model.PublishedContentListItem

class PublishedItemViewModel: ViewModel()  {

    var item: PublishedContentListItem? = null
    private var title: String? = null
    lateinit var  source:ContentSource
    /**
     * Each of these holders is built only on its first .value access, by calling its factory
     * object.
     */
    private val loadingState = lazy(ExpandedStateFactory)
    val snackbarEvent= lazy(SnackbarEventFactory)
    val readMoreState= lazy(ReadMoreStateFactory)
    val openByIdEvent= lazy(OpenByIdEventFactory)


    fun getTitle(): String {
        return item?.name ?: ""
    }

    fun getContentType(): ContentType {
        // valueOf throws if the string matches no constant. A null item or null contentType falls
        // back to PUBLISH_RECORD.
        return item?.contentType?.let { ContentType.valueOf(it) } ?: ContentType.PUBLISH_RECORD
    }

    fun getLoadingState():MutableLiveData<Boolean>{
        return loadingState.value
    }


    fun getEpisodeCount():Int{
        return item?.episodeCount?:0
    }

    /**
     * Joins rating, stream count and subscriber count, separated by the separator string with
     * three spaces on each side. A rating of 4.5 becomes "4.5 " plus the rating suffix; a null
     * rating shows the no-ratings text.
     */
    fun buildSubtitle(mContext: Context): String {
        return StringBuilder().apply {
            //Rating
            val ratingStr: String? = item?.rating?.let {
                "$it ${mContext.getString(R.string.rating_suffix)}"
            }


            append(
                    if(ratingStr.isNullOrEmpty()) mContext.getString(R.string.no_ratings_yet)
                    else ratingStr
            ).append(
                    "   ${
                        mContext.getString(R.string.subtitle_separator)
                    }   ")
                .append(item?.run {
                    // With a null item this part is empty, but both separators are still appended.
                    // Missing subscribers render as a zero count.
                    mContext.getString(R.string.count_label, streams.formatCompactInt(), mContext.resources.getQuantityString(R.plurals.streams_label,streams,streams)) }?:"")
                .append(
                    "   ${
                        mContext.getString(R.string.subtitle_separator)
                    }   ")
                .append(item?.subscribers?.
                let{ subs -> mContext.getString(R.string.count_label, subs.toInt().formatCompactInt(), mContext.resources.getQuantityString(R.plurals.subscribers_label,subs.toInt(),subs.toInt()))
                }?: mContext.getString(R.string.count_label_int, 0, mContext.resources.getQuantityString(R.plurals.subscribers_label, 0, 0))
            )

        }.toString()
    }

    fun getId(): String? {
        return item?.id
    }

    /**
     * Returns null when there is no about text. Content other than PUBLISH_RECORD is parsed as
     * HTML first.
     */
    fun buildTruncatedAbout(mContext: Context): SpannableString? {
        val aboutText = item?.about ?: return null

        val baseText: CharSequence = if (getContentType() != ContentType.PUBLISH_RECORD) {
            aboutText.fromHtml()
        } else {
            aboutText
        }

        // Words are counted on the raw about string, not on the HTML-parsed text.
        val wordCount = item?.about?.countWords() ?: 0

        // Above 30 words, the text is cut by truncateToThirtyWords and then gets " ... " plus the
        // read-more label.
        return if (wordCount > 30) {
            val truncatedText = baseText.truncateToThirtyWords()
            // The string template turns baseText into a plain String, so any HTML styling spans
            // are not carried into this result.
            val fullTextWithMoreText = "$truncatedText ... ${mContext.getString(R.string.read_more_label)}"

            SpannableString(fullTextWithMoreText).apply {
                // The span runs over the appended read-more string at the end.
                val startIndex = fullTextWithMoreText.length - mContext.getString(R.string.read_more_label).length

                setSpan(object :ClickableSpan(){
                    override fun onClick(widget: View) {
                        Logger2.log("READ MORE CLICKED","READ")
                        // Setting true lets an observer swap in the full text. ReadLessSpan sets
                        // it back to false.
                        readMoreState.value.setValue(true)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = getColorCompat(R.color.read_more_link, mContext)
                        ds.isUnderlineText = false
                    }

                    },startIndex,this.length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } else {
             // SpannableString copies any spans already present in baseText, so parsed HTML
             // styling survives for short texts.
             SpannableString(baseText)
        }
    }



    /**
     * A null bundle ends loading with false at once.
     */
    fun loadFromBundle(bundle:Bundle?){
        if (bundle==null){
            loadingState.value.setValue(false)
            return
        }

        // API 33 and later use the typed helper. Older versions use the deprecated untyped lookup
        // with a safe cast, so a wrong type yields null.
        val data:PublishedContentListItem? = if (Build.VERSION.SDK_INT>=33){
            bundle.getPublishedContentData()
        }else{
            @Suppress("DEPRECATION")
            bundle.getParcelable<Parcelable>("data") as? PublishedContentListItem
        }


        if (data!=null){

          // An exception from restoreBundle is logged and reported as loading false. item keeps
          // the data already assigned.
          try {

              item = data
              restoreBundle(bundle)


              loadingState.value.setValue(true)

          }catch (e:Exception){
              Logger2.logException(e)
              loadingState.value.setValue(false)
          }


      }else{
            // With no parcelled data, an id is posted to openByIdEvent and the loading state is
            // left unset. Only a missing id sets it to false.
            bundle.getString("id")?.let {id->
                restoreBundle(bundle)
                openByIdEvent.value.postValue(id)
            } ?: loadingState.value.setValue(false)
        }

    }

    /**
     * Sends content-entered analytics built from the item, the stored source and the bundle title.
     * Errors, including an unset source, are logged and not thrown.
     */
    fun share(mContext: Context){
        try {
            item?.let {item->
                val originalShortLink = item.shortLink
                val imageUrl = item.bannerSquare?.sm
                val kind = resolveContentKind(item)
                val title = item.name
                val id = item.id
                val genres = item.secondaryGenre


                // Inside let, this is still the view model. So this.title is the bundle title,
                // while the local title is the item name.
                trackContentEntered(mContext, kind,
                    title,
                    imageUrl,
                    originalShortLink,
                    source,
                    genres,
                    id,
                    this.title
                    )
            }
        }catch (e:Exception){
            Logger2.logException(e)
        }
    }


    /**
     * A missing or wrongly typed source defaults to ContentSource.HOME.
     */
    fun restoreBundle(bundle: Bundle){
        title = bundle.getString("title")

        source = (if (Build.VERSION.SDK_INT >= 33) {
            bundle.getSource()
        } else {
            @Suppress("DEPRECATION")
            bundle.getSerializable("source") as?ContentSource
        })?: ContentSource.HOME
    }
}
