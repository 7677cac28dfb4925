/*
 * Shows the list of shops with a notification checkbox per shop and mirrors the state of a
 * ShopNotificationContract presenter. onCreate obtains and attaches the presenter through refresh,
 * binds the views, then asks for the shops. The presenter switches the screen between loading,
 * error and list through the show methods. Checkbox changes update the adapter's selection right
 * away, then ask the presenter to update the subscription. onDestroy detaches the presenter.
 */
package de.dorrito.mall.ui.settings;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import de.dorrito.mall.App;
import de.dorrito.mall.R;
import de.dorrito.mall.models.Shop;

import java.util.List;
import java.util.Set;

public class ShopListNotificationActivity extends android.support.v7.app.AppCompatActivity
    implements ShopNotificationAdapter.OnShopCheckedListener, ShopNotificationContract.View {

  private ShopNotificationAdapter adapter;

  private ShopNotificationContract.Presenter presenter;

  private RecyclerView recyclerView;
  private View progressView;
  private View errorView;

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The presenter must exist before the retry click and the loadShops call further down can use
    // it.
    refresh();

    setContentView(R.layout.activity_shop_list_notifications);
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    progressView = findViewById(R.id.shop_notifications_pb);
    errorView = findViewById(R.id.error_container);
    findViewById(R.id.action_retry).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View view) {
        // Retry repeats the same load as onCreate.
        presenter.loadShops();
      }
    });

    setSupportActionBar(toolbar);
    if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    adapter = new ShopNotificationAdapter(this);

    recyclerView = (RecyclerView) findViewById(R.id.shop_notifications_rv);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter(adapter);

    presenter.loadShops();
  }

  @Override
  protected void onDestroy() {
    presenter.detachView();
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    int id = item.getItemId();

    if (id == android.R.id.home) {
      finish();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public void showShops(final List<Shop> shops) {
    adapter.setShops(shops);
  }

  @Override
  public void showError() {
    // The three show methods each make exactly one of progress, list and error visible.
    progressView.setVisibility(View.INVISIBLE);
    recyclerView.setVisibility(View.INVISIBLE);
    errorView.setVisibility(View.VISIBLE);
  }

  @Override
  public void showSelectedShops(final Set<Integer> selectedShops) {
    adapter.setSelectedIds(selectedShops);
    // Redraws every row after the selection set is replaced, then reveals the list.
    adapter.notifyDataSetChanged();

    progressView.setVisibility(View.INVISIBLE);
    recyclerView.setVisibility(View.VISIBLE);
    errorView.setVisibility(View.INVISIBLE);
  }

  @Override
  public void showLoading() {
    progressView.setVisibility(View.VISIBLE);
    recyclerView.setVisibility(View.INVISIBLE);
    errorView.setVisibility(View.INVISIBLE);
  }

  @Override
  public void onShopChecked(final Shop shop, final boolean isChecked) {
    if (isChecked) {
      adapter.selectShop(shop);
    } else {
      adapter.deselectShop(shop);
    }

    // The adapter is updated before the presenter call, so the checkbox reflects the choice at
    // once.
    presenter.updateShopSubscription(shop, isChecked);
  }

  @Override
  public void onShopUpdated(final Shop shop) {
    adapter.toggleShop(shop);
  }

  @Override
  public void refresh() {
    // Fetches the presenter from the app component and attaches this activity as its view.
    presenter = App.getAppComponent().getShopNotificationPresenter();
    presenter.attachView(this);
  }

}
