/*
 * Turns a list of cart items into shopping cart list rows and reports user edits to the owning
 * screen. Rows are grouped by position: a merchant header shows only on the first row of a run of
 * items with the same merchant, and a promotion banner shows only where the promotion id changes
 * inside a merchant that has at least one positive promotion id. A per-item buy limit taken from
 * the product decides whether a row can be selected and how high its quantity can go. Quantity
 * steps, selection toggles, merchant select-all and deletion are not saved here; each is posted as
 * a Message to parentHandler, keyed by the constants below. parentHandler must be assigned before
 * any row is clicked.
 */
package com.gs.toolmall.view.cart.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gs.toolmall.R;
import com.gs.toolmall.model.CartItem;
import com.gs.toolmall.model.GiftItem;
import com.gs.toolmall.model.Product;
import com.gs.toolmall.util.AppSettingUtil;
import com.gs.toolmall.util.ToastFactory;
import com.gs.toolmall.view.cart.CartNumberDialog;
import com.gs.toolmall.view.product.ProductDetailActivity;
import com.gs.toolmall.view.product.ProductListActivity;
import com.gs.toolmall.widgets.MyDialog;
import com.gs.toolmall.widgets.PopupMenu;
import com.gs.toolmall.widgets.PopupMenuClickListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;

public class ShoppingCartAdapter extends BaseAdapter {
    private Context context;
    private List<CartItem> cartItems;
    private LayoutInflater inflater;
    /**
     * Merchant ids mapped to "Y" when at least one of their items has a promotion id above zero;
     * getView shows promotion banners only for merchants found here with "Y". setList only adds
     * entries.
     */
    private Map<Long, String> hasNotGeneralProms = new HashMap<Long, String>();
    /**
     * Receives every change message sent from this adapter; if it is still null when a row is
     * clicked, sendMessage throws a NullPointerException.
     */
    public Handler parentHandler;
    private SharedPreferences shared;
    private SharedPreferences.Editor editor;

    private int focusedIndex = -1;
    private MyDialog mDialog;
    /**
     * Scratch quantity shared by the click listeners of all rows; reset to 0 at the start of each
     * getView.
     */
    private int i;


    /**
     * Of these codes, the adapter itself sends only CART_CHANGE_MODIFY (obj is a CartItem
     * snapshot), CART_CHANGE_MULTIPLY (arg1 is 1 or 0, obj is a List of item ids) and
     * DELETE_CARTITEM (arg1 is the item id).
     */
    public static final int CART_CHANGE_REMOVE = 1;
    public static final int CART_CHANGE_MODIFY = 2;
    public static final int CART_CHANGE_CHANGE1 = 3;
    public static final int CART_CHANGE_CHANGE2 = 4;
    public static final int CART_CHANGE_MULTIPLY = 5;
    public static final int OPEN_QUANTITY_CHG_ACTIVITY = 6;
    /**
     * 删除购物车
     */
    public static final int DELETE_CARTITEM = 7;

    /**
     * Goes through setList so the promotion map is filled before the first getView; the list must
     * not be null.
     */
    public ShoppingCartAdapter(Context context, List<CartItem> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        setList(list);
    }

    /**
     * Stores the list as given and marks merchants with a real promotion, e.g. items (merchant 5,
     * promotion -1) and (merchant 5, promotion 12) give {5: "Y"}. It does not call
     * notifyDataSetChanged.
     */
    public void setList(List<CartItem> cartItems) {
        this.cartItems = cartItems;
        for (CartItem cartItem : cartItems) {
            if (cartItem.getPromotion().getId() != null && cartItem.getPromotion().getId() > 0) {
                hasNotGeneralProms.put(cartItem.getMerchantId(), "Y");
            }
        }
    }

    public List<CartItem> getCartItems() {
        return cartItems;
    }

    @Override
    public int getCount() {
        return cartItems.size();
    }

    @Override
    public Object getItem(int i) {
        return cartItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id.
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // cart item list items are not reusable
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * Maps the product limit to the value the rows use: null gives 9999, in practice no limit; 0
     * stays 0; any other value passes through. Callers treat only results above zero as buyable,
     * so zero and negative limits both mark the item as invalid.
     */
    public int getCartItemBuyLimit(CartItem cartItem) {
        int buyLimit = 0;
        if (cartItem.getProduct().getBuyLimit() == null) {
            buyLimit = 9999;
        } else {
            if (cartItem.getProduct().getBuyLimit() == 0) {
                buyLimit = 0;
            } else {
                buyLimit = cartItem.getProduct().getBuyLimit();
            }
        }
        return buyLimit;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        context.getResources();
        i = 0;
        final ViewHolder holderRef;
        ViewHolder holder;
        // Inflates the cell once and caches its views in a ViewHolder stored as the view's tag, so
        // a rebound view skips the findViewById calls.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.shopping_cart_cell, null);
            holder.ll_merchant = (LinearLayout) view.findViewById(R.id.ll_merchant);
            holder.prod_image = (ImageView) view.findViewById(R.id.prod_image);
            holder.prod_name = (TextView) view.findViewById(R.id.prod_name);
            holder.price = (TextView) view.findViewById(R.id.price);
            holder.price2 = (TextView) view.findViewById(R.id.price2);
            holder.del_price = (TextView) view.findViewById(R.id.del_price);
            holder.specification = (TextView) view.findViewById(R.id.specification);
            holder.decrease = (ImageView) view.findViewById(R.id.decrease);
            holder.quantity = (TextView) view.findViewById(R.id.quantity);
            holder.increase = (ImageView) view.findViewById(R.id.increase);
            holder.ll_increase = (LinearLayout) view.findViewById(R.id.ll_increase);
            holder.merchant_select = (CheckBox) view.findViewById(R.id.merchant_select);
            holder.merchant_name = (TextView) view.findViewById(R.id.merchant_name);
            holder.item_select = (CheckBox) view.findViewById(R.id.item_select);
            holder.ll_prod = (LinearLayout) view.findViewById(R.id.ll_prod);
            holder.ll_promotion = (RelativeLayout) view.findViewById(R.id.ll_promotion);
            holder.ll_promotion_mode = (RelativeLayout) view.findViewById(R.id.ll_promotion_mode);
            holder.promotion_mode = (TextView) view.findViewById(R.id.promotion_mode);
            holder.promotion_name = (TextView) view.findViewById(R.id.promotion_name);
            holder.ll_prom_disc = (LinearLayout) view.findViewById(R.id.ll_prom_disc);
            holder.tv_prom_disc = (TextView) view.findViewById(R.id.tv_prom_disc);
            holder.img_arrow = (ImageView) view.findViewById(R.id.img_arrow);
            holder.ll_gift = (LinearLayout) view.findViewById(R.id.ll_gift);
            holder.ll_price = (LinearLayout) view.findViewById(R.id.ll_price);
            holder.ll_number = (LinearLayout) view.findViewById(R.id.ll_number);
            holder.ll_tip = (LinearLayout) view.findViewById(R.id.ll_tip);
            holder.prod_tip = (TextView) view.findViewById(R.id.prod_tip);
            holder.prod_tip_on_image = (TextView) view.findViewById(R.id.prod_tip_on_image);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Final copy of the holder so the anonymous listeners below can use it.
        holderRef = holder;
        final CartItem cartItem = cartItems.get(position);
        final int buyLimit = getCartItemBuyLimit(cartItem);

        Glide.with(context).load(cartItem.getProduct().getThumbnail()).into(holder.prod_image);
        // The tip over the image is shown only for items that can't be bought.
        if (buyLimit > 0) {
            holder.prod_tip_on_image.setVisibility(View.GONE);
        } else {
            holder.prod_tip_on_image.setVisibility(View.VISIBLE);
        }
        // Only the row directly above is compared, so a merchant header appears once per run of
        // adjacent rows with the same merchant id.
        CartItem preCartItem = null;
        if (position > 0) {
            preCartItem = cartItems.get(position - 1);
        }
        if (preCartItem != null && preCartItem.getMerchantId().compareTo(cartItem.getMerchantId()) == 0) {
            holder.ll_merchant.setVisibility(View.GONE);
        } else {
            // The merchant checkbox is computed from all of that merchant's items, not kept as
            // stored state.
            holder.merchant_select.setChecked(getMerchantSelected(cartItem.getMerchantId()));
            holder.ll_merchant.setVisibility(View.VISIBLE);
        }


        // Banner shows when the merchant is marked "Y" and this row starts a merchant run or
        // changes promotion id within it. Example rows (m5,p12), (m5,p12), (m5,-1): row 0 shows
        // the banner, row 1 skips it, row 2 enters the branch but -1 hides it.
        if ("Y".equals(hasNotGeneralProms.get(cartItem.getMerchantId())) && (
                preCartItem == null || preCartItem.getMerchantId().compareTo(cartItem.getMerchantId()) != 0 ||
                        preCartItem.getPromotion().getId().compareTo(cartItem.getPromotion().getId()) != 0)) {
            // A promotion id of -1 stands for no promotion, so no banner is shown.
            if (cartItem.getPromotion().getId() == -1L) {
                holder.ll_promotion.setVisibility(View.GONE);
            } else {
                holder.ll_promotion.setVisibility(View.VISIBLE);
                if (cartItem.getPromotion().getId() > 0) {
                    holder.promotion_name.setText(cartItem.getPromotion().getTitle());
                } else {
                    holder.promotion_name.setText(cartItem.getPromotion().getTitle());
                }

                // The mode label is shown only when the mode name is neither null nor empty.
                if (cartItem.getPromotion().getPromotionModeName() != null && !"".equals(cartItem.getPromotion().getPromotionModeName())) {
                    holder.promotion_mode.setText(cartItem.getPromotion().getPromotionModeName());
                    holder.ll_promotion_mode.setVisibility(View.VISIBLE);
                } else {
                    holder.ll_promotion_mode.setVisibility(View.GONE);
                }

                // The arrow shows for ids of zero and above, matching rows whose banner opens a
                // promotion product list.
                if(cartItem.getPromotion().getId() != null && cartItem.getPromotion().getId()>=0)
                {
                    holder.img_arrow.setVisibility(View.VISIBLE);
                }else {
                    holder.img_arrow.setVisibility(View.GONE);
                }
                // Opens the product list for this promotion, passing its id under
                // "productListpromotionId".
                holder.ll_promotion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(context, ProductListActivity.class);

                        intent.putExtra("productListpromotionId", cartItem.getPromotion().getId());
                        context.startActivity(intent);
                    }
                });

            }
        } else {
            holder.ll_promotion.setVisibility(View.GONE);
        }

        if (position == cartItems.size() - 1 ||
                cartItems.get(position + 1).getPromotion().getId().compareTo(cartItem.getPromotion().getId()) == 0 &&
                        (cartItem.getCartDiscountAmount() == null || cartItem.getCartDiscountAmount().compareTo(BigDecimal.ZERO) <= 0)) {
        }

        // Clearing first keeps gift rows from piling up when the same row view is bound again.
        holder.ll_gift.removeAllViews();

        // Each gift gets its own inflated cell: the spec has HTML entities unescaped, the price is
        // formatted by AppSettingUtil.currency, and the accessory text is set only when an
        // accessory exists.
        if (cartItem.getGiftItems() != null && cartItem.getGiftItems().size() > 0) {
            for (GiftItem giftItem : cartItem.getGiftItems()) {
                View giftView = inflater.inflate(R.layout.shopping_cart_gift_cell, null);
                TextView gift_name = (TextView) giftView.findViewById(R.id.gift_name);
                TextView gift_specification = (TextView) giftView.findViewById(R.id.gift_specification);
                ImageView gift_image = (ImageView) giftView.findViewById(R.id.gift_image);
                TextView gift_price = (TextView) giftView.findViewById(R.id.gift_price);
                TextView gift_quantity = (TextView) giftView.findViewById(R.id.gift_quantity);
                TextView gift_accessory = (TextView) giftView.findViewById(R.id.gift_accessory);

                Glide.with(context).load(giftItem.getGift().getThumbnail()).into(gift_image);
                gift_name.setText(giftItem.getGift().getName());
                String spec = StringEscapeUtils.unescapeHtml4(giftItem.getGift().getSpecificationName());
                gift_specification.setText(spec);
                gift_price.setText(AppSettingUtil.currency(giftItem.getGift().getPrice()));
                gift_quantity.setText("X " + giftItem.getQuantity());
                if (giftItem.getAccessory() != null) {
                    gift_accessory.setText(giftItem.getAccessory().getAccessoryHtml());
                }

                holder.ll_gift.addView(giftView);
            }
        }
        //勾选商家
        holder.ll_merchant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new state is the opposite of the header checkbox's current state. It is
                // applied only to this merchant's items with a buy limit above zero, and only
                // those ids are sent, with arg1 1 for select and 0 for clear.
                boolean selected = !(holderRef.merchant_select.isChecked());
                List<Long> ids = new ArrayList<Long>();
                for (CartItem item : cartItems) {
                    if (cartItem.getMerchantId().longValue() == item.getMerchantId().longValue() && getCartItemBuyLimit(item) > 0) {
                        item.selected = selected;
                        ids.add(item.id);
                    }
                }
                Message msg = new Message();
                msg.what = CART_CHANGE_MULTIPLY;
                msg.arg1 = (selected) ? 1 : 0;
                msg.obj = ids;
                parentHandler.sendMessage(msg);
                notifyDataSetChanged();
            }
        });

        Product product = cartItem.getProduct();
        // A null spec is set to empty text so a rebound view does not keep the previous item's
        // spec.
        if (product.getSpecificationName() != null) {
            String spec = StringEscapeUtils.unescapeHtml4(product.getSpecificationName());
            holder.specification.setText(spec);
        } else {
            holder.specification.setText("");
        }
        // These calls only change button looks: decrease looks disabled at 1 or below, increase at
        // or above the buy limit. The click handlers check the bounds again on their own.
        if (cartItem.quantity <= 1) {
            holder.decrease.setBackgroundResource(R.drawable.shopping_cart_edit_choose_min_btn_disable);
        } else {
            holder.decrease.setBackgroundResource(R.drawable.shopping_cart_edit_choose_min_btn);
        }
        if (cartItem.quantity >= buyLimit) {
            holder.increase.setBackgroundResource(R.drawable.shopping_cart_edit_choose_sum_btn_disable);
        } else {
            holder.increase.setBackgroundResource(R.drawable.shopping_cart_edit_choose_sum_btn);
        }
        holder.quantity.setText(String.valueOf(cartItem.quantity));
        holder.quantity.setTag(holder.quantity.getText().toString());
        holder.prod_name.setText(StringEscapeUtils.unescapeHtml4(cartItem.getProduct().getName()));

        // Splits the price for two text styles: 12.5 formats as "12.50", splits into ["12","50"],
        // then price shows "12" and price2 gets ".50" through fixCurrency. Locale.US makes sure
        // the separator is a dot, which the split needs.
        Double d = cartItem.displayPrice.doubleValue();
        String s = String.format(Locale.US, "%.2f", d);
        String[] ret = s.split("\\.");

        holder.price.setText(ret[0]);
        holder.price2.setText(AppSettingUtil.fixCurrency("." + ret[1]));
        // The old price shows only when delPrice is set, and gets the strike-through paint flag
        // added.
        if (cartItem.delPrice == null) {
            holder.del_price.setVisibility(View.GONE);
        } else {
            holder.del_price.setText(AppSettingUtil.currency(cartItem.delPrice));
            holder.del_price.setVisibility(View.VISIBLE);
            holder.del_price.getPaint().setFlags(holder.del_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);   //设置中划线
        }
        // An item that can't be bought is also unselected in the model. Its checkbox is made
        // INVISIBLE, so it still takes up space and the row keeps its alignment, and the quantity
        // controls are replaced by the tip.
        if (buyLimit <= 0) {
            cartItem.selected = false;
            holder.item_select.setChecked(false);  //如果无效商品被选中・显示为不选中
            holder.item_select.setVisibility(View.INVISIBLE);
            holder.ll_number.setVisibility(View.GONE);
            holder.ll_tip.setVisibility(View.VISIBLE);
        } else {
            // A null selected flag shows as unchecked.
            holder.item_select.setChecked(cartItem.selected == null ? false : cartItem.selected);
            holder.ll_number.setVisibility(View.VISIBLE);
            holder.ll_tip.setVisibility(View.GONE);
        }
        holder.merchant_name.setText(cartItem.merchantName);
        holder.ll_prod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProd(cartItem);
            }
        });

        holder.ll_prod.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long press shows a two-entry menu: entry 0 opens the product, entry 1 asks
                // parentHandler to delete this item by id.
                final PopupMenu menu = new PopupMenu(context, new String[]{"查看该商品", "删除该商品"});
                menu.setPopupMenuClickListener(new PopupMenuClickListener() {

                    @Override
                    public void onClick(int position) {
                        if (position == 0) {
                            openProd(cartItem);
                            menu.dismiss();
                        } else if (position == 1) {
                            Message msg = new Message();
                            msg.what = DELETE_CARTITEM;
                            msg.arg1 = cartItem.getId().intValue();
                            parentHandler.sendMessage(msg);
                            menu.dismiss();
                        }
                    }

                });
                menu.show();
                return false;
            }
        });


        holder.decrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works from the displayed count, not cartItem.quantity. It goes down only above
                // 1, e.g. 3 becomes 2 with decrease still enabled, and 2 becomes 1 with it
                // disabled. The model is then updated and a MODIFY snapshot is sent.
                i = Integer.valueOf(holderRef.quantity.getText().toString());
                if (i > 1) {
                    holderRef.quantity.setText("" + --i);
                    if (i == 1) {
                        holderRef.decrease.setBackgroundResource(R.drawable.shopping_cart_edit_choose_min_btn_disable);
                    } else {
                        holderRef.decrease.setBackgroundResource(R.drawable.shopping_cart_edit_choose_min_btn);
                    }
                    cartItem.quantity = Integer.valueOf(holderRef.quantity.getText().toString());
                    updateCartItem(cartItem);
                }

            }
        });
        // The listener sits on ll_increase, the wrapper of the plus icon. Below the limit the
        // count goes up by one and the icon turns disabled on reaching it. At the limit nothing
        // changes and a toast names the product and the limit.
        holder.ll_increase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                i = Integer.valueOf(holderRef.quantity.getText().toString());
                if (i < buyLimit) {
                    holderRef.quantity.setText("" + ++i);
                    if (i == buyLimit) {
                        holderRef.increase.setBackgroundResource(R.drawable.shopping_cart_edit_choose_sum_btn_disable);
                    } else {
                        holderRef.increase.setBackgroundResource(R.drawable.shopping_cart_edit_choose_sum_btn);
                    }
                    cartItem.quantity = Integer.valueOf(holderRef.quantity.getText().toString());
                    updateCartItem(cartItem);
                } else {
                    ToastFactory.showToast(context, cartItem.getProduct().getName() + "\n超过限购数量：" + buyLimit);
                }
            }
        });
        holder.quantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the number opens CartNumberDialog with the handler, the item and its buy
                // limit, for entering a quantity directly.
                CartNumberDialog cartNumberDialog = new CartNumberDialog(context, parentHandler, cartItem, buyLimit);
                cartNumberDialog.show();
            }
        });
        holder.item_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // By the time the listener runs, the click has already toggled the checkbox, so
                // its state is copied into the model and sent as a MODIFY.
                cartItem.selected = ((CheckBox) view).isChecked();
                updateCartItem(cartItem);
            }
        });
        return view;
    }

    private boolean checkCartItemInvalid(CartItem cartItem) {
        return true;
    }

    /**
     * Returns false as soon as one item of this merchant has a null flag, or is unselected while
     * still buyable. Unselected items that can't be bought are ignored. Examples: [true, false
     * with limit 0] gives true; [true, null] gives false; a merchant with no items gives true.
     * Null merchant ids are compared without throwing.
     */
    private boolean getMerchantSelected(Long merchantId) {
        for (CartItem item : cartItems) {
            boolean sameMerchant = item.getMerchantId() == null
                    ? merchantId == null
                    : item.getMerchantId().equals(merchantId);
            if (sameMerchant) {
                // an unset selection counts as unselected; an unselected item counts only if it is valid
                if (item.selected == null || !item.selected && getCartItemBuyLimit(item) > 0)
                    return false;
            }
        }
        return true;
    }

    /**
     * Sends a new CartItem that carries only id, selected and quantity, so the handler gets those
     * values as they were at send time, even if the row's item changes later.
     */
    private void updateCartItem(CartItem cartItem) {
        Message msg = new Message();
        msg.what = CART_CHANGE_MODIFY;
        CartItem cartItemCopy = new CartItem();
        cartItemCopy.id = cartItem.id;
        cartItemCopy.selected = cartItem.selected;
        cartItemCopy.quantity = cartItem.quantity;
        msg.obj = cartItemCopy;
        parentHandler.sendMessage(msg);
    }

    /**
     * Opens the product detail screen with both the product id and the whole product object as
     * extras.
     */
    private void openProd(CartItem cartItem) {
        Product product = cartItem.getProduct();
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra("productId", product.getId());
        intent.putExtra("productInfo", product);
        context.startActivity(intent);
    }

    /**
     * Holds the views of one inflated cell, cached through the row view's tag.
     */
    class ViewHolder {
        private ImageView increase, decrease, img_arrow;
        private CheckBox merchant_select, item_select;
        private LinearLayout ll_merchant, ll_prod, ll_prom_disc, ll_gift, ll_price, ll_increase, ll_tip, ll_number;
        private TextView specification, quantity, price, price2, del_price, merchant_name,
                promotion_name, tv_prom_disc, promotion_mode;
        private ImageView prod_image;
        private TextView prod_name, prod_tip, prod_tip_on_image;
        private RelativeLayout ll_promotion, ll_promotion_mode;
    }
}
