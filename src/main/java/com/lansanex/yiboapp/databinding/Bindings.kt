/*
 * Hand-written view bindings: each class keeps a layout's root and the children that other code
 * reaches, found by id. inflate inflates the layout and hands its root to bind. bind casts the
 * root to the expected type and looks up each child, so a layout whose root or listed child
 * changes type fails there with a ClassCastException. FragmentGameLobbyBinding nests
 * LayoutUsualGameHeaderBinding by binding the view found under usualGameHeader.
 */
package com.lansanex.yiboapp.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.lansanex.yiboapp.R
import com.lansanex.yiboapp.view.LobbyHeaderView
import com.lansanex.yiboapp.view.pullextend.PullExtendLayout
import com.lansanex.yiboapp.view.pullextend.PullExtendRecyclerView

/**
 * Returns the view with this id from this view's subtree, itself included, typed by the call site.
 * The cast is checked only when the result reaches a constructor parameter of a concrete type.
 */
private fun <T : View> View.v(id: Int): T = findViewById(id)

/** The inflated layout's root, also when it was attached to the parent. */
private fun LayoutInflater.inflateRoot(layout: Int, parent: ViewGroup?, attach: Boolean): View =
    inflate(layout, parent, attach).let { if (attach) parent!!.getChildAt(parent.childCount - 1) else it }

/**
 * Binds active_recyclerview: a FrameLayout root with swipeRefreshLayout, recyclerView and the
 * TextView under id empty.
 */
class ActiveRecyclerviewBinding(private val rootView: FrameLayout, val swipeRefreshLayout: SwipeRefreshLayout, val recyclerView: RecyclerView, val empty: TextView) : ViewBinding {
    /**
     * Returns the root as its concrete type, so callers need no cast; every binding here does the
     * same.
     */
    override fun getRoot(): FrameLayout = rootView
    companion object {
        /**
         * With attachToParent, LayoutInflater.inflate returns the parent, so inflateRoot takes the
         * parent's last child instead. For example, attaching into a FrameLayout that already has
         * two children binds child 2, the new root. Without attaching, the parent only supplies
         * layout params.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ActiveRecyclerviewBinding = bind(inflater.inflateRoot(R.layout.active_recyclerview, parent, attachToParent))
        /**
         * Every lookup must succeed with the declared type, and the three children need not be
         * direct children of the root.
         */
        fun bind(view: View): ActiveRecyclerviewBinding = ActiveRecyclerviewBinding(view as FrameLayout, view.v(R.id.swipeRefreshLayout), view.v(R.id.recyclerView), view.v(R.id.empty))
    }
}

/**
 * One active item: picture, activeTitle, time and content inside a LinearLayout root.
 */
class ItemActiveBinding(private val rootView: LinearLayout, val picture: ImageView, val activeTitle: TextView, val time: TextView, val content: TextView) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ItemActiveBinding = bind(inflater.inflateRoot(R.layout.item_active, parent, attachToParent))
        fun bind(view: View): ItemActiveBinding = ItemActiveBinding(view as LinearLayout, view.v(R.id.picture), view.v(R.id.activeTitle), view.v(R.id.time), view.v(R.id.content))
    }
}

/**
 * title is a LinearLayout and confirmBtn a CardView, not text views; changing either in the layout
 * breaks bind's casts.
 */
class DialogRechargeCouponBinding(private val rootView: LinearLayout, val title: LinearLayout, val closeBtn: TextView, val recyclerView: RecyclerView, val selectedHint: TextView, val confirmBtn: CardView) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): DialogRechargeCouponBinding = bind(inflater.inflateRoot(R.layout.dialog_recharge_coupon, parent, attachToParent))
        fun bind(view: View): DialogRechargeCouponBinding = DialogRechargeCouponBinding(view as LinearLayout, view.v(R.id.title), view.v(R.id.closeBtn), view.v(R.id.recyclerView), view.v(R.id.selectedHint), view.v(R.id.confirmBtn))
    }
}

/**
 * The root must be a PullExtendLayout; appbarLayout, lobbyHeaderView, categoryTab, categoryPager
 * and the rest are looked up anywhere beneath it.
 */
class FragmentGameLobbyBinding(private val rootView: PullExtendLayout, val usualGameHeader: LayoutUsualGameHeaderBinding, val appbarLayout: AppBarLayout, val lobbyHeaderView: LobbyHeaderView, val categoryTab: TabLayout, val categoryTabMoreArrow: ImageView, val onlineCountText: TextView, val categoryPager: ViewPager2) : ViewBinding {
    override fun getRoot(): PullExtendLayout = rootView
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): FragmentGameLobbyBinding = bind(inflater.inflateRoot(R.layout.fragment_game_lobby, parent, attachToParent))
        /**
         * usualGameHeader is passed to LayoutUsualGameHeaderBinding.bind, so the view with that id
         * must be a LinearLayout. Its recyclerView is searched for only inside that header.
         */
        fun bind(view: View): FragmentGameLobbyBinding = FragmentGameLobbyBinding(view as PullExtendLayout, LayoutUsualGameHeaderBinding.bind(view.v(R.id.usualGameHeader)), view.v(R.id.appbarLayout), view.v(R.id.lobbyHeaderView), view.v(R.id.categoryTab), view.v(R.id.categoryTabMoreArrow), view.v(R.id.onlineCountText), view.v(R.id.categoryPager))
    }
}

/**
 * Usable alone through inflate, or nested through bind, as FragmentGameLobbyBinding does with its
 * usualGameHeader view.
 */
class LayoutUsualGameHeaderBinding(private val rootView: LinearLayout, val recyclerView: RecyclerView) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): LayoutUsualGameHeaderBinding = bind(inflater.inflateRoot(R.layout.layout_usual_game_header, parent, attachToParent))
        fun bind(view: View): LayoutUsualGameHeaderBinding = LayoutUsualGameHeaderBinding(view as LinearLayout, view.v(R.id.recyclerView))
    }
}

/**
 * gameLobbyListRecycleView must be a PullExtendRecyclerView in the layout; a plain RecyclerView
 * fails the cast.
 */
class FragmentGameLobbyListBinding(private val rootView: FrameLayout, val gameLobbyListRecycleView: PullExtendRecyclerView) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): FragmentGameLobbyListBinding = bind(inflater.inflateRoot(R.layout.fragment_game_lobby_list, parent, attachToParent))
        fun bind(view: View): FragmentGameLobbyListBinding = FragmentGameLobbyListBinding(view as FrameLayout, view.v(R.id.gameLobbyListRecycleView))
    }
}

/**
 * A LinearLayout root holding secondTab and secondTabPager, and bind needs both.
 */
class FragmentGameLobbySecondTabBinding(private val rootView: LinearLayout, val secondTab: TabLayout, val secondTabPager: ViewPager2) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): FragmentGameLobbySecondTabBinding = bind(inflater.inflateRoot(R.layout.fragment_game_lobby_second_tab, parent, attachToParent))
        fun bind(view: View): FragmentGameLobbySecondTabBinding = FragmentGameLobbySecondTabBinding(view as LinearLayout, view.v(R.id.secondTab), view.v(R.id.secondTabPager))
    }
}

/**
 * Four TextViews for the all, online, fast and bank types sit above a TabLayout and a ViewPager2.
 * bind only finds these views; their tags and listeners come from the layout or from other code.
 */
class FragmentRechargeCouponRecordsBinding(private val rootView: LinearLayout, val allRechargeType: TextView, val onlineRechargeType: TextView, val fastRechargeType: TextView, val bankRechargeType: TextView, val tabLayout: TabLayout, val viewPager: ViewPager2) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): FragmentRechargeCouponRecordsBinding = bind(inflater.inflateRoot(R.layout.fragment_recharge_coupon_records, parent, attachToParent))
        fun bind(view: View): FragmentRechargeCouponRecordsBinding = FragmentRechargeCouponRecordsBinding(view as LinearLayout, view.v(R.id.allRechargeType), view.v(R.id.onlineRechargeType), view.v(R.id.fastRechargeType), view.v(R.id.bankRechargeType), view.v(R.id.tabLayout), view.v(R.id.viewPager))
    }
}

/**
 * A LinearLayout holding gameLobbyCategoryTabIcon and gameLobbyCategoryTabTitle.
 */
class ItemGameLobbyCategoryTabBinding(private val rootView: LinearLayout, val gameLobbyCategoryTabIcon: ImageView, val gameLobbyCategoryTabTitle: TextView) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ItemGameLobbyCategoryTabBinding = bind(inflater.inflateRoot(R.layout.item_game_lobby_category_tab, parent, attachToParent))
        fun bind(view: View): ItemGameLobbyCategoryTabBinding = ItemGameLobbyCategoryTabBinding(view as LinearLayout, view.v(R.id.gameLobbyCategoryTabIcon), view.v(R.id.gameLobbyCategoryTabTitle))
    }
}

/**
 * This class, ItemGameLobbyGridSubBinding and ItemGameLobbyListBinding expose the same img,
 * indictor and name, yet share no type but ViewBinding. Code that receives one as a ViewBinding,
 * as GameLobbyItemDelegation does, must cast it to the concrete class. GameLobbyListAdapter
 * inflates this one in Grid style.
 */
class ItemGameLobbyGridBinding(private val rootView: LinearLayout, val img: ImageView, val indictor: ImageView, val name: TextView) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ItemGameLobbyGridBinding = bind(inflater.inflateRoot(R.layout.item_game_lobby_grid, parent, attachToParent))
        fun bind(view: View): ItemGameLobbyGridBinding = ItemGameLobbyGridBinding(view as LinearLayout, view.v(R.id.img), view.v(R.id.indictor), view.v(R.id.name))
    }
}

/**
 * The cell that GameLobbyListGroupAdapter inflates three times per row without attaching, then
 * adds to the row with weight 1.
 */
class ItemGameLobbyGridSubBinding(private val rootView: LinearLayout, val img: ImageView, val indictor: ImageView, val name: TextView) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ItemGameLobbyGridSubBinding = bind(inflater.inflateRoot(R.layout.item_game_lobby_grid_sub, parent, attachToParent))
        fun bind(view: View): ItemGameLobbyGridSubBinding = ItemGameLobbyGridSubBinding(view as LinearLayout, view.v(R.id.img), view.v(R.id.indictor), view.v(R.id.name))
    }
}

/**
 * The row that GameLobbyListAdapter inflates in List style.
 */
class ItemGameLobbyListBinding(private val rootView: LinearLayout, val img: ImageView, val indictor: ImageView, val name: TextView) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ItemGameLobbyListBinding = bind(inflater.inflateRoot(R.layout.item_game_lobby_list, parent, attachToParent))
        fun bind(view: View): ItemGameLobbyListBinding = ItemGameLobbyListBinding(view as LinearLayout, view.v(R.id.img), view.v(R.id.indictor), view.v(R.id.name))
    }
}

/**
 * A route row with ivRouteSignal, tvRouteName, tvRouteDelay and rbRouteChoose;
 * RouteChooseViewHolder keeps the whole binding.
 */
class ItemRouteUrlBinding(private val rootView: LinearLayout, val ivRouteSignal: ImageView, val tvRouteName: TextView, val tvRouteDelay: TextView, val rbRouteChoose: RadioButton) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ItemRouteUrlBinding = bind(inflater.inflateRoot(R.layout.item_route_url, parent, attachToParent))
        fun bind(view: View): ItemRouteUrlBinding = ItemRouteUrlBinding(view as LinearLayout, view.v(R.id.ivRouteSignal), view.v(R.id.tvRouteName), view.v(R.id.tvRouteDelay), view.v(R.id.rbRouteChoose))
    }
}

/**
 * rechargeCouponsName and rechargeCouponsBtn are both bound as TextView, so any TextView subclass
 * in the layout passes the cast.
 */
class ViewRechargeCouponsItemBinding(private val rootView: LinearLayout, val rechargeCouponsName: TextView, val rechargeCouponsBtn: TextView) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ViewRechargeCouponsItemBinding = bind(inflater.inflateRoot(R.layout.view_recharge_coupons_item, parent, attachToParent))
        fun bind(view: View): ViewRechargeCouponsItemBinding = ViewRechargeCouponsItemBinding(view as LinearLayout, view.v(R.id.rechargeCouponsName), view.v(R.id.rechargeCouponsBtn))
    }
}

/**
 * Same views and types as ActiveRecyclerviewBinding, but each class's inflate loads only its own
 * layout, here fragment_paging.
 */
class FragmentPagingBinding(private val rootView: FrameLayout, val swipeRefreshLayout: SwipeRefreshLayout, val recyclerView: RecyclerView, val empty: TextView) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): FragmentPagingBinding = bind(inflater.inflateRoot(R.layout.fragment_paging, parent, attachToParent))
        fun bind(view: View): FragmentPagingBinding = FragmentPagingBinding(view as FrameLayout, view.v(R.id.swipeRefreshLayout), view.v(R.id.recyclerView), view.v(R.id.empty))
    }
}

/**
 * RechargeCouponViewHolder writes the name into couponName and the value with its expiry into
 * couponDetail.
 */
class ItemRechargeCouponBinding(private val rootView: LinearLayout, val couponName: TextView, val couponDetail: TextView) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ItemRechargeCouponBinding = bind(inflater.inflateRoot(R.layout.item_recharge_coupon, parent, attachToParent))
        fun bind(view: View): ItemRechargeCouponBinding = ItemRechargeCouponBinding(view as LinearLayout, view.v(R.id.couponName), view.v(R.id.couponDetail))
    }
}
