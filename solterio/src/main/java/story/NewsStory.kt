package story

import android.os.Parcel
import android.os.Parcelable
import storydata.Story

/** The home screen's name for a story: the one class StoryDisplayActivity shows. */
typealias NewsStory = Story

/** A set of stories handed on as one Parcelable. */
class NewsStories : ArrayList<Story>(), Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeTypedList(this)

    companion object CREATOR : Parcelable.Creator<NewsStories> {
        override fun createFromParcel(p: Parcel) = NewsStories().apply { p.readTypedList(this, Story.CREATOR) }
        override fun newArray(size: Int) = arrayOfNulls<NewsStories>(size)
    }
}
