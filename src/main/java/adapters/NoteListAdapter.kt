package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welterex.texteditor.R

/**
 * Shows the notes of [list] as rows. The list is read as it stands at each bind, so the owner
 * changes it and then notifies this adapter.
 */
class NoteListAdapter(private val list: List<NoteItem>) : RecyclerView.Adapter<NoteListAdapter.NoteViewHolder>() {

    interface NoteActionListener {
        fun openNote(position: Int)
        fun deleteNote(position: Int)
    }

    var listener: NoteActionListener? = null

    class NoteViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.note_name)
        val date: TextView = view.findViewById(R.id.note_date)
        val size: TextView = view.findViewById(R.id.note_size)
        val delete: View = view.findViewById(R.id.note_delete)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NoteViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.note_item, parent, false)
        val holder = NoteViewHolder(view)
        // The position is read at click time: rows shift when one above them is deleted.
        view.setOnClickListener {
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) listener?.openNote(position)
        }
        holder.delete.setOnClickListener {
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) listener?.deleteNote(position)
        }
        return holder
    }

    override fun onBindViewHolder(holder: NoteViewHolder, position: Int) {
        val item = list[position]
        holder.name.text = item.fileName
        holder.date.text = item.date
        holder.size.text = item.size
    }

    override fun getItemCount() = list.size
}
