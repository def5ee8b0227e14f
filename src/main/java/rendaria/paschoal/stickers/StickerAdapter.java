/*
 * Shows a list of PackListItem entries as rows and turns a tap on each row into navigation.
 * onCreateViewHolder inflates a row from a layout found by name, and PackListHolder finds the
 * row's child views the same way. onBindViewHolder then fills the ad label, thumbnail, title and
 * description, and attaches a click listener. The listener picks its action from the item's target
 * type: another list screen, a sticker pack screen, a Custom Tab, or one browser intent per link.
 * The first two paths finish the host, so each row's context must be an Activity.
 */
package rendaria.paschoal.stickers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selvarel.StringDecryptor;

import java.util.List;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.PackListHolder> {
    private Context context;
    private List<PackListItem> items;
    /**
     * Values 1 to 4 choose the click path in onBindViewHolder, and a tap on an item of any other
     * type does nothing. These fields are static and not final, so a reassignment anywhere changes
     * the dispatch for every adapter.
     */
    public static int TYPE_ACTIVITY = 0x1;
    public static int TYPE_ACTIVITY_ALT1 = 0x1;
    public static int TYPE_ACTIVITY_ALT2 = 0x1;
    public static int TYPE_ACTIVITY_ALT3 = 0x1;
    public static int TYPE_ACTIVITY_ALT4 = 0x1;
    public static int TYPE_STICKER_PACK = 0x2;
    public static int TYPE_STICKER_PACK_ALT1 = 0x2;
    public static int TYPE_STICKER_PACK_ALT2 = 0x2;
    public static int TYPE_STICKER_PACK_ALT3 = 0x2;
    public static int TYPE_MULTI_BROWSER_LINK = 0x3;
    public static int TYPE_MULTI_BROWSER_LINK_ALT1 = 0x3;
    public static int TYPE_MULTI_BROWSER_LINK_ALT2 = 0x3;
    public static int TYPE_CUSTOM_TAB = 0x4;
    public static int TYPE_CUSTOM_TAB_ALT1 = 0x4;
    public static int TYPE_CUSTOM_TAB_ALT2 = 0x4;
    public static int TYPE_CUSTOM_TAB_ALT3 = 0x4;
    public static int pendingIndexAlt1;
    private List<PackListItem> promoItemsAlt1;
    public static int pendingIndexAlt2;
    private Context contextAlt2;
    private List itemsAlt2;
    public static int pendingIndexAlt3;
    private List itemsAlt3;
    private List itemsAlt4;
    public static int pendingIndex;
    private Context contextAlt1;


    /**
     * The list is kept by reference, not copied, so later changes to the caller's list show only
     * once the adapter is notified. The stored context supplies resources and the package name for
     * onCreateViewHolder, while clicks use each row's own context.
     */
    public StickerAdapter(Context context, List<PackListItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // items must be non-null, and the count is read from it each time, not cached.
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(StickerAdapter.PackListHolder holder, int position) {
        // The item is captured as final for the click listener. Each rebind installs a fresh
        // listener, so a recycled holder never acts on the item it showed before.
        final PackListItem item = this.items.get(position);
        // The ad label is hidden for non-ad items and, for ad items, takes its
        // text from a setting.
        if (!item.getAd()) {
            holder.adLabel.setVisibility(View.GONE);
        } else {
            holder.adLabel.setVisibility(View.VISIBLE);
            // The cast assumes the setting holds a String, and any other type throws
            // ClassCastException here.
            holder.adLabel.setText((String) SplashActivity.settings.getSetting(StringDecryptor.decrypt("61acfc5e326b4cb7846e1ffb942145fc0e9e2c9a1fdac3a065b85f4a9993a101")));
        }

        String thumbnail = item.getThumbnail();
        // emptyValue is compared against thumbnail, title and description. A field equal to it is
        // treated like null and its view is hidden.
        String emptyValue = StringDecryptor.decrypt("dc1d16ebeeaa651cb5d46a5da9335f1d");
        // Null is tested first so that equals is never called on a null thumbnail.
        if (thumbnail == null) {
            holder.imageContainer.setVisibility(View.GONE);
        } else if (item.getThumbnail().equals(emptyValue)) {
            holder.imageContainer.setVisibility(View.GONE);
        } else {
            holder.imageContainer.setVisibility(View.VISIBLE);
            Uri uri = Uri.parse(item.getThumbnail());
            // Evicting the URI from Fresco's memory cache before loading makes each bind load the
            // image again instead of reusing the copy held in memory.
            Fresco.getImagePipeline().evictFromMemoryCache(uri);
            // Animated images do not start playing on their own, and a failed load can be retried
            // by tapping the image.
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(false).setTapToRetryEnabled(true).build();
            // The placeholder shows while loading, and the failure drawable replaces it if the
            // load fails.
            holder.thumbnailImage.getHierarchy().setPlaceholderImage(R.drawable.thumbnail_placeholder);
            holder.thumbnailImage.getHierarchy().setFailureImage(R.drawable.thumbnail_failure);
            holder.thumbnailImage.setController(controller);
        }

        // Visibility is reset to GONE on every bind because holders are reused. Without this step,
        // a recycled row could keep the previous item's title.
        holder.titleText.setVisibility(View.GONE);
        if (item.getTitle() != null && !item.getTitle().equals(emptyValue)) {
            holder.titleText.setVisibility(View.VISIBLE);
            holder.titleText.setText(item.getTitle());
            if (item.getDescription() != null && !item.getDescription().equals(emptyValue)) {
                // The title sits at the bottom only when a description is also shown beneath it.
                holder.titleText.setGravity(Gravity.BOTTOM);
            }
        }

        // The description is reset in the same way. It shows only when it is neither null nor
        // emptyValue.
        holder.descriptionText.setVisibility(View.GONE);
        if (item.getDescription() != null && !item.getDescription().equals(emptyValue)) {
            holder.descriptionText.setVisibility(View.VISIBLE);
            holder.descriptionText.setText(item.getDescription());
        }

        // The listener uses the row's own context, not the adapter's stored one, both to start
        // activities and to finish the host.
        Context viewContext = holder.rootView.getContext();
        holder.rootView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // action is used only by the multi-link path, as the intent action for each
                // browser intent.
                String action = StringDecryptor.decrypt("f8e109c0506862d1c845093cac6ec8fc640e13b0409bfc60a7e699c476a35821");
                // For example, a tap on an item of type 1 opens StickerPackListActivity with the
                // item's target as an extra.
                if (item.getTargetType() == TYPE_ACTIVITY) {
                    Intent intent = new Intent(viewContext, StickerPackListActivity.class);
                    // The current activity is finished right after starting, so the new screen
                    // replaces it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(StringDecryptor.decrypt("5f8795caee0b30b7623a7933a095610f"), item.getTarget());
                    // The target is added to the shared history before the new screen starts and
                    // before this activity finishes.
                    NavigationHistory.clickedTargets.add(item.getTarget());
                    // The cast that follows throws ClassCastException if the row's context is not
                    // an Activity.
                    viewContext.startActivity(intent);
                    ((Activity) viewContext).finish();
                } else if (item.getTargetType() == TYPE_STICKER_PACK) {
                    // The target must contain the separator. The text before it goes into one
                    // extra and the text after it into another. For a target shaped like A<sep>B,
                    // leadingPart is A and trailingPart is B. Any text after a second separator is
                    // dropped. With no separator, index 1 is out of bounds and the tap throws.
                    // split reads the separator as a regular expression.
                    String leadingPart = item.getTarget().split(StringDecryptor.decrypt("20152587d4fede2401359307781edc2d"))[0];
                    String trailingPart = item.getTarget().split(StringDecryptor.decrypt("20152587d4fede2401359307781edc2d"))[1];
                    // The item's ad flags and placement string are copied so that
                    // StickerPackActivity receives them as extras.
                    boolean rwIgnore = item.getRwIgnore();
                    boolean interstitialIgnore = item.getInterstitialIgnore();
                    boolean bannerIgnore = item.getBannerIgnore();
                    String adPlacements = item.getAdPlacements();
                    // The same flags as the activity path are used, and the host is finished right
                    // after the start.
                    Intent intent = new Intent(viewContext, StickerPackActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(StringDecryptor.decrypt("8cc9932145eda3a0c19e6a1a322d7260"), leadingPart);
                    intent.putExtra(StringDecryptor.decrypt("ea2f9042fd3bc1d12c37eac2799268f7"), trailingPart);
                    intent.putExtra(StringDecryptor.decrypt("4d3259d3fea59a3c57b10309137e8ed3"), rwIgnore);
                    intent.putExtra(StringDecryptor.decrypt("1a53f5d418e630023d77f7410afc35f729a9ef172714bcb9a5033ccfc5b34ec2"), interstitialIgnore);
                    intent.putExtra(StringDecryptor.decrypt("7141bff4d91f397e4d38b893e4ca7285"), bannerIgnore);
                    intent.putExtra(StringDecryptor.decrypt("28ea6c14a4ed74c6a2b0fc7a04109bd7"), adPlacements);
                    viewContext.startActivity(intent);
                    ((Activity) viewContext).finish();
                } else if (item.getTargetType() == TYPE_MULTI_BROWSER_LINK || item.getTargetType() == TYPE_CUSTOM_TAB) {
                    Intent customTabIntent;
                    if (item.getTargetType() == TYPE_CUSTOM_TAB) {
                        CustomTabsIntent.Builder customTabBuilder = new CustomTabsIntent.Builder();
                        // The intent that CustomTabsIntent builds is used as a plain intent, with
                        // the target as its data URI.
                        customTabIntent = customTabBuilder.build().intent;
                        customTabIntent.setData(Uri.parse(item.getTarget()));
                        // FLAG_ACTIVITY_MULTIPLE_TASK and FLAG_ACTIVITY_NEW_DOCUMENT together open
                        // the page as its own task instead of reusing an existing one.
                        customTabIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        // NEW_TASK is added together with the document flags, so the page opens
                        // outside the current task.
                        customTabIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        customTabIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        viewContext.startActivity(customTabIntent);
                    } else if (item.getTargetType() == TYPE_MULTI_BROWSER_LINK) {
                        // This path uses the same separator as the sticker-pack path, so one
                        // target string can carry several links. For example, three links give
                        // three separate intents, each started in its own task.
                        String separator = StringDecryptor.decrypt("20152587d4fede2401359307781edc2d");
                        String[] links = item.getTarget().split(separator);
                        // split drops trailing empty strings, so a target made only of separators
                        // yields an empty array and nothing opens.
                        if (links.length > 0) {
                            for(int index = 0; index < links.length; ++index) {
                                String link = links[index];
                                // Open each link in the preferred package first, then in any app that handles it
                                try {
                                    Intent browserIntent = new Intent(action);
                                    // The first attempt is pinned to one package. If no activity
                                    // in that package handles the link, startActivity throws and
                                    // the catch retries the link without a package.
                                    String browserPackage = StringDecryptor.decrypt("39201b3c44896375b5e1a99df51453c1d02a441d9c90f987aac75f78e7c39c07");
                                    browserIntent.setPackage(browserPackage);
                                    browserIntent.setData(Uri.parse(link));
                                    browserIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                    browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                    viewContext.startActivity(browserIntent);
                                } catch (Exception e) {

                                    try {
                                        // The fallback leaves the package unset, so the system may
                                        // pick any app that handles the link.
                                        Intent fallbackIntent = new Intent(action);
                                        fallbackIntent.setData(Uri.parse(link));
                                        fallbackIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                        fallbackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        fallbackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                        viewContext.startActivity(fallbackIntent);
                                    } catch (Exception e1) {
                                        // If both attempts fail, the failure is logged and the
                                        // loop goes on to the next link, so one bad link does not
                                        // stop the rest.
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public PackListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater uses the parent's context, while the layout id comes from the stored
        // context's resources and package name.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        Resources resources = this.context.getResources();
        String packageName = this.context.getPackageName();
        String layoutName = StringDecryptor.decrypt("3bf0a90d7ff2522a0101494898cd1fa8");
        String resourceType = StringDecryptor.decrypt("a6844295afeb9b4d5c2995c3ecdfc9f3");

        // getIdentifier returns 0 when no layout has that name, and inflating id 0 throws.
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = inflater.inflate(resources.getIdentifier(layoutName, resourceType, packageName), parent, false);

        return new PackListHolder(view);
    }

    /**
     * Caches the row's child views. Each view is found by name under one resource type through
     * getIdentifier, so the lookups run once per holder and not on every bind.
     */
    public static class PackListHolder extends RecyclerView.ViewHolder {
        public LinearLayout containerLayout;
        public LinearLayout containerLayoutAlt;
        public TextView descriptionText;
        public TextView descriptionTextAlt2;
        public TextView descriptionTextAlt1;
        public TextView adLabel;
        public TextView adLabelAlt;
        public SimpleDraweeView thumbnailImage;
        public SimpleDraweeView thumbnailImageAlt2;
        public SimpleDraweeView thumbnailImageAlt1;
        public LinearLayout imageContainer;
        public LinearLayout imageContainerAlt2;
        public LinearLayout imageContainerAlt3;
        public LinearLayout imageContainerAlt1;
        public TextView titleText;
        public TextView titleTextAlt2;
        public TextView titleTextAlt3;
        public TextView titleTextAlt1;
        public View rootView;
        public View rootViewAlt2;
        public View rootViewAlt3;
        public View rootViewAlt1;
        public PackListHolder(View view) {
            super(view);
            // rootView is the whole row, and onBindViewHolder sets the click listener on it.
            this.rootView = view;


            // A name missing from resources gives id 0, so findViewById returns null, and
            // onBindViewHolder would then dereference that field.
            this.containerLayout = view.findViewById(view.getResources().getIdentifier(StringDecryptor.decrypt("dfeb198076a89a00a2856b8b4c87a7ba7983e172f3c95a8a10696511d2be6b8e"), StringDecryptor.decrypt("3b1d33a512af2f13aa78c78d4b548648"), view.getContext().getPackageName()));

            this.titleText = view.findViewById(view.getResources().getIdentifier(StringDecryptor.decrypt("6d768d38fdb264573483d3f6eb1eeb0a0522bfe3d50c67783335feb354e97e2a"), StringDecryptor.decrypt("3b1d33a512af2f13aa78c78d4b548648"), view.getContext().getPackageName()));

            this.descriptionText = view.findViewById(view.getResources().getIdentifier(StringDecryptor.decrypt("256e046b37f4b954dfd94cb3d3ac78aeb2c92cb0f8b2dcab1174e0d2191b2c04"), StringDecryptor.decrypt("3b1d33a512af2f13aa78c78d4b548648"), view.getContext().getPackageName()));

            this.imageContainer = view.findViewById(view.getResources().getIdentifier(StringDecryptor.decrypt("c8093f33ed252a82ca39c30aa5a3777da27915647c8a17e32d136e05b3e41bb7b83d168427d03f2c517aa98af4b47a59"), StringDecryptor.decrypt("3b1d33a512af2f13aa78c78d4b548648"), view.getContext().getPackageName()));

            this.thumbnailImage = view.findViewById(view.getResources().getIdentifier(StringDecryptor.decrypt("c8093f33ed252a82ca39c30aa5a3777dced620ced4606bfaca561a289b64be04"), StringDecryptor.decrypt("3b1d33a512af2f13aa78c78d4b548648"), view.getContext().getPackageName()));

            this.adLabel = view.findViewById(view.getResources().getIdentifier(StringDecryptor.decrypt("0ef4d7e9d6769ddb662fa495d51fe0b23b0d74ab3b38f5ca26587d322a3cf0c8"), StringDecryptor.decrypt("3b1d33a512af2f13aa78c78d4b548648"), view.getContext().getPackageName()));
        }
    }
}
