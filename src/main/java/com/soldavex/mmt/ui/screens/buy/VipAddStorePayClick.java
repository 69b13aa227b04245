/*
 * Wraps a no-argument callback for VipAddStoreScreen: invoking it forwards the captured coroutine
 * scope, payment helper, context, repository, openid and six MutableState holders to
 * VipAddStoreScreenKt.VipAddStoreScreen$pay. Fields are set once in the constructor and passed on
 * unchanged, so pay works on the very state objects the screen reads.
 */
package com.soldavex.mmt.ui.screens.buy;

import android.content.Context;
import androidx.compose.runtime.MutableState;
import com.soldavex.mmt.repository.VipRepository;
import com.soldavex.mmt.utils.WeChatPayHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.CoroutineScope;

final class VipAddStorePayClick extends Lambda<Unit> implements Function0<Unit> {
    final MutableState<String> $outTradeNo$delegate;
    final CoroutineScope $coroutineScope;
    final Context $context;
    final MutableState<Boolean> $isExportEnabled$delegate;
    final MutableState<Boolean> $isLoading$delegate;
    final String $openid;
    final MutableState<Integer> $selectedUsers$delegate;
    final MutableState<Integer> $selectedYears$delegate;
    final MutableState<Integer> $storeCount$delegate;
    final VipRepository $vipRepository;
    final WeChatPayHelper $weChatPayHelper;

    /**
     * Parameters are positional: str is openid, mutableState is isLoading, mutableState2 through
     * mutableState4 are selectedUsers, storeCount and selectedYears, mutableState5 is
     * isExportEnabled, and mutableState6 is outTradeNo.
     */
    VipAddStorePayClick(CoroutineScope coroutineScope, WeChatPayHelper weChatPayHelper, Context context, VipRepository vipRepository, String str, MutableState<Boolean> mutableState, MutableState<Integer> mutableState2, MutableState<Integer> mutableState3, MutableState<Integer> mutableState4, MutableState<Boolean> mutableState5, MutableState<String> mutableState6) {
        // Arity zero, matching Function0.
        super(0);
        this.$coroutineScope = coroutineScope;
        this.$weChatPayHelper = weChatPayHelper;
        this.$context = context;
        this.$vipRepository = vipRepository;
        this.$openid = str;
        this.$isLoading$delegate = mutableState;
        this.$selectedUsers$delegate = mutableState2;
        this.$storeCount$delegate = mutableState3;
        this.$selectedYears$delegate = mutableState4;
        this.$isExportEnabled$delegate = mutableState5;
        this.$outTradeNo$delegate = mutableState6;
    }

    @Override
    public final Unit invoke() {
        VipAddStoreScreenKt.VipAddStoreScreen$pay(this.$coroutineScope, this.$weChatPayHelper, this.$context, this.$vipRepository, this.$openid, this.$isLoading$delegate, this.$selectedUsers$delegate, this.$storeCount$delegate, this.$selectedYears$delegate, this.$isExportEnabled$delegate, this.$outTradeNo$delegate);
        // Function0<Unit> must return a value, so the shared Unit instance is returned.
        return Unit.INSTANCE;
    }
}
