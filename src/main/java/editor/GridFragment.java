/*
 * Lists the effects of an EffectAdapter and relays the index of a tapped effect to the
 * GridCallback given through setCallback, if one is set. highlight forwards an index to the
 * adapter's selection.
 */
package editor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garnobex.water3d.R;

import adapter.EffectAdapter;

public class GridFragment extends Fragment implements EffectAdapter.EffectSelectListener {

    public static interface GridCallback {
        void onItemSelected(int index);
    }

    GridCallback callback;
    RecyclerView recyclerView;
    EffectAdapter adapter;

    public GridFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.recycler, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        adapter = new EffectAdapter(getActivity(), this);
        recyclerView.setAdapter(adapter);
        return view;
    }

    public void setCallback(GridCallback callback) {
        this.callback = callback;
    }

    /**
     * Taps that arrive while no callback is set are dropped.
     */
    @Override
    public void onEffectSelected(int index) {
        if (callback != null) {
            callback.onItemSelected(index);
        }
    }

    /**
     * The adapter exists only after onCreateView, so calls made before that are ignored rather
     * than remembered.
     */
    public void highlight(int itemIndex) {
        if (adapter != null) {
            adapter.setSelected(itemIndex);
        }
    }
}
