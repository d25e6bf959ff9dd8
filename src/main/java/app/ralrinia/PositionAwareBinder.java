/*
 * Extends ViewHolderBinder with position mapping; AdapterWrapper implements both methods,
 * returning the position unchanged for its own wrapped adapter.
 */
package app.ralrinia;

import androidx.recyclerview.widget.RecyclerView;

public interface PositionAwareBinder<VH extends RecyclerView.z> extends ViewHolderBinder<VH> {

    /**
     * 设置适配器和适配器的位置
     */
    void setBindingInfo(BindingInfo info, int position);

    /**
     * 检测目标适配器中的位置。
     * 适配器不匹配时返回 -1
     */
    int resolvePosition(AdapterHolder holder, int position);

}
