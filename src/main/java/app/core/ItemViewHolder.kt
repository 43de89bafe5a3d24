package app.core

import androidx.recyclerview.widget.RecyclerView
import app.databinding.ProgressRowBinding

/** The loading footer row of a list: it shows its progress bar and holds no data. */
class ItemViewHolder(binding: ProgressRowBinding) : RecyclerView.ViewHolder(binding.rootView) {
    fun bind() {}
}
