/*
 * Inflates bundle_item for each row, fills it from the plan at that position and reports taps
 * through Listener. PlanHolder finds the five views once per inflated row, so a recycled row only
 * has its image, texts and click listener replaced on bind.
 */
package rw.afrikastream.afrikastream.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.models.PaymentPlan

/**
 * The bundles on sale, one card per payment plan (cover, name, price, validity, duration); a tap
 * on a card hands its plan to the listener.
 */
class BundlesAdapter<T>(
    private val fragment: Fragment,
    private val plans: List<T>,
    private val listener: Listener<T>
) : RecyclerView.Adapter<BundlesAdapter.PlanHolder>() {

    interface Listener<T> {
        fun onPageClick(item: T)
    }

    override fun getItemCount(): Int = plans.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlanHolder =
        PlanHolder(LayoutInflater.from(parent.context).inflate(R.layout.bundle_item, parent, false))

    override fun onBindViewHolder(holder: PlanHolder, position: Int) {
        val item = plans[position]
        // Each item must be a PaymentPlan at run time, whatever T is; any other type throws
        // ClassCastException here.
        val plan = item as PaymentPlan
        // Glide is tied to the fragment, so the load stops when the fragment is destroyed; reusing
        // a row cancels the older load into that ImageView.
        Glide.with(fragment).load(plan.cover).into(holder.cover)
        holder.name.text = plan.name
        holder.price.text = plan.display_price
        holder.validity.text = plan.validity
        holder.duration.text = plan.duration
        // The listener gets the item as given, typed T, not the cast plan.
        holder.itemView.setOnClickListener { listener.onPageClick(item) }
    }

    class PlanHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cover: ImageView = view.findViewById(R.id.plan_cover)
        val name: TextView = view.findViewById(R.id.plan_name)
        val price: TextView = view.findViewById(R.id.plan_price)
        val validity: TextView = view.findViewById(R.id.plan_validity)
        val duration: TextView = view.findViewById(R.id.plan_duration)
    }
}
