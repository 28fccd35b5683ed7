/*
 * Answers, for each of three third-party ad sources named gdt, ks and tt and for each of their ad
 * formats, whether that format can be used right now. Every public check except isClassLoadable
 * follows the same path. A private version gate for the source loads a class through Class.forName
 * and then asks the matching SdkCheck class. The format check then loads one or two more classes
 * by decoded name. Finally it requires both the source's own flag and isThird on the config held
 * by the AdSdkManager singleton. A class that cannot be found makes the answer false instead of an
 * error, and nothing is cached, so each call repeats the lookups and config reads.
 */
package com.vivo.mobilead.util;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import com.vivo.mobilead.manager.AdSdkManager;
import com.vivo.mobilead.util.sdkcheck.GdtSdkCheck;
import com.vivo.mobilead.util.sdkcheck.KsSdkCheck;
import com.vivo.mobilead.util.sdkcheck.TtSdkCheck;

public class AdSdkChecker {

    /**
     * gdt是否可用
     */
    public static boolean isGdtAvailable() {
        // The version gate runs first, so no format class is looked up and the config is never
        // read when the source's library is absent or its version does not match.
        if(!isGdtSdkVersionMatch()){
            return false;
        }
        // Starts false, so a failed class lookup below leaves the method returning false.
        boolean available = false;
        try {
            // Class.forName throws ClassNotFoundException when the decoded name is not on the
            // classpath, which skips the config read on the next line.
            Class.forName(StringDecoder.decryptString(new byte[]{}, 142));
            // Both flags must be true: a source enabled by isGdt still yields false when isThird
            // is false.
            available = AdSdkManager.getInstance().getConfig().isGdt() && AdSdkManager.getInstance().getConfig().isThird();
        } catch (ClassNotFoundException e) {
        }
        return available;
    }

    /**
     * gdt是否可用
     */
    public static boolean isGdtBannerAvailable() {
        if(!isGdtSdkVersionMatch()){
            return false;
        }
        boolean available = false;
        try {
            // Same gate and config test as the other gdt checks; only the probed class differs, so
            // the banner answer can be false while another gdt format is true.
            Class.forName(StringDecoder.decryptString(new byte[]{}, 45));
            available = AdSdkManager.getInstance().getConfig().isGdt() && AdSdkManager.getInstance().getConfig().isThird();
        } catch (ClassNotFoundException e) {
        }
        return available;
    }

    /**
     * gdt是否可用
     */
    public static boolean isGdtSplashAvailable() {
        if(!isGdtSdkVersionMatch()){
            return false;
        }
        boolean available = false;
        try {
            // Only this one class decides the splash case beyond the shared gate and config flags.
            Class.forName(StringDecoder.decryptString(new byte[]{}, 59));
            available = AdSdkManager.getInstance().getConfig().isGdt() && AdSdkManager.getInstance().getConfig().isThird();
        } catch (ClassNotFoundException e) {
        }
        return available;
    }

    /**
     * gdt是否可用
     */
    public static boolean isGdtNativeAvailable() {
        if(!isGdtSdkVersionMatch()){
            return false;
        }
        boolean available = false;
        try {
            // Both classes must load; if the first is missing, the second lookup is never
            // attempted and the result stays false.
            Class.forName(StringDecoder.decryptString(new byte[]{}, 86));
            Class.forName(StringDecoder.decryptString(new byte[]{}, 148));
            available = AdSdkManager.getInstance().getConfig().isGdt() && AdSdkManager.getInstance().getConfig().isThird();
        } catch (ClassNotFoundException e ) {
        }
        return available;
    }

    /**
     * gdt 是否可用
     */
    public static boolean isGdtRewardAvailable() {
        if(!isGdtSdkVersionMatch()){
            return false;
        }
        boolean available = false;
        try {
            // The two names come from different decoders, StringDecoder and StringDecrypter;
            // either class being absent makes the result false.
            Class.forName(StringDecoder.decryptString(new byte[]{}, 180));
            Class.forName(StringDecrypter.decryptString(new byte[]{}, 79));
            available = AdSdkManager.getInstance().getConfig().isGdt() && AdSdkManager.getInstance().getConfig().isThird();
        } catch (ClassNotFoundException e ) {
        }
        return available;
    }

    /**
     * gdt是否可用
     */
    public static boolean isGdtInterstitialAvailable() {
        if(!isGdtSdkVersionMatch()){
            return false;
        }
        boolean available = false;
        try {
            // The interstitial check probes a single class, decoded with StringDecrypter rather
            // than StringDecoder.
            Class.forName(StringDecrypter.decryptString(new byte[]{}, 151));
            available = AdSdkManager.getInstance().getConfig().isGdt() && AdSdkManager.getInstance().getConfig().isThird();
        } catch (ClassNotFoundException e ) {
        }
        return available;
    }

    /**
     * gdt是否可用
     */
    public static boolean isGdtFeedAvailable() {
        if(!isGdtSdkVersionMatch()){
            return false;
        }
        boolean available = false;
        try {
            // One class lookup decides the feed case before the config flags are read.
            Class.forName(StringDecoder.decryptString(new byte[]{}, 191));
            available = AdSdkManager.getInstance().getConfig().isGdt() && AdSdkManager.getInstance().getConfig().isThird();
        } catch (ClassNotFoundException e ) {
        }
        return available;
    }

    /**
     * Shared gate for every gdt check: it loads a class by decoded name first, so GdtSdkCheck is
     * only reached once that class is known to be present, then returns its version verdict.
     */
    private static boolean isGdtSdkVersionMatch() {
        try {
            Class.forName(StringDecoder.decryptString(new byte[]{}, 105));
            return GdtSdkCheck.isVersionMatch();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same shape as the gdt gate, but it delegates to KsSdkCheck; every ks check calls it before
     * anything else.
     */
    private static boolean isKsSdkVersionMatch() {
        try {
            Class.forName(StringDecoder.decryptString(new byte[]{}, 217));
            return KsSdkCheck.isVersionMatch();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The tt gate decodes its class name with StringDecrypter and then delegates to TtSdkCheck.
     */
    private static boolean isTtSdkVersionMatch() {
        try {
            Class.forName(StringDecrypter.decryptString(new byte[]{}, 101));
            return TtSdkCheck.isVersionMatch();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 指定的类是否可加载
     */
    public static boolean isClassLoadable() {
        // Reports only whether one class can be loaded; unlike the other public checks, it uses
        // neither a version gate nor the config.
        try {
            Class.forName(StringDecoder.decryptString(new byte[]{}, 171));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * ks是否可用
     */
    public static boolean isKsAvailable() {
        // A version mismatch returns false before any ks class lookup or config read.
        if(!isKsSdkVersionMatch()){
            return false;
        }
        boolean available = false;
        try {
            Class.forName(StringDecoder.decryptString(new byte[]{}, 199));
            // The general ks check needs two classes to load, while each ks format check below
            // probes one.
            Class.forName(StringDecrypter.decryptString(new byte[]{}, 63));
            // Reads isKs instead of isGdt; the isThird requirement is the same for all three
            // sources.
            available = AdSdkManager.getInstance().getConfig().isKs() && AdSdkManager.getInstance().getConfig().isThird();
        } catch (ClassNotFoundException e) {
        }
        return available;
    }

    /**
     * ks是否可用
     */
    public static boolean isKsBannerAvailable() {
        if(!isKsSdkVersionMatch()){
            return false;
        }
        boolean available = false;
        try {
            // The banner class name comes from StringDecrypter; a missing class leaves available
            // false.
            Class.forName(StringDecrypter.decryptString(new byte[]{}, 37));
            available = AdSdkManager.getInstance().getConfig().isKs() && AdSdkManager.getInstance().getConfig().isThird();
        } catch (ClassNotFoundException e) {
        }
        return available;
    }

    /**
     * ks是否可用
     */
    public static boolean isKsSplashAvailable() {
        if(!isKsSdkVersionMatch()){
            return false;
        }
        boolean available = false;
        try {
            // Splash availability rests on this one lookup plus the shared ks gate and flags.
            Class.forName(StringDecoder.decryptString(new byte[]{}, 109));
            available = AdSdkManager.getInstance().getConfig().isKs() && AdSdkManager.getInstance().getConfig().isThird();
        } catch (ClassNotFoundException e) {
        }
        return available;
    }

    /**
     * ks是否可用
     */
    public static boolean isKsFeedAvailable() {
        if(!isKsSdkVersionMatch()){
            return false;
        }
        boolean available = false;
        try {
            // Feed check: one class lookup, then the same two config flags.
            Class.forName(StringDecrypter.decryptString(new byte[]{}, 46));
            available = AdSdkManager.getInstance().getConfig().isKs() && AdSdkManager.getInstance().getConfig().isThird();
        } catch (ClassNotFoundException e) {
        }
        return available;
    }

    /**
     * ks是否可用
     */
    public static boolean isKsRewardAvailable() {
        if(!isKsSdkVersionMatch()){
            return false;
        }
        boolean available = false;
        try {
            // Reward check: one class lookup, then the same two config flags.
            Class.forName(StringDecoder.decryptString(new byte[]{}, 251));
            available = AdSdkManager.getInstance().getConfig().isKs() && AdSdkManager.getInstance().getConfig().isThird();
        } catch (ClassNotFoundException e) {
        }
        return available;
    }

    /**
     * ks是否可用
     */
    public static boolean isKsInterstitialAvailable() {
        if(!isKsSdkVersionMatch()){
            return false;
        }
        boolean available = false;
        try {
            // Interstitial check: one class lookup, then the same two config flags.
            Class.forName(StringDecoder.decryptString(new byte[]{}, 55));
            available = AdSdkManager.getInstance().getConfig().isKs() && AdSdkManager.getInstance().getConfig().isThird();
        } catch (ClassNotFoundException e) {
        }
        return available;
    }

    /**
     * 可用
     */
    public static boolean isTtAvailable() {
        // Every tt check begins with the tt version gate, so an absent tt library returns false
        // here.
        if(!isTtSdkVersionMatch()){
            return false;
        }
        boolean available = false;
        try {
            Class.forName(StringDecoder.decryptString(new byte[]{}, 240));
            // Reads isTt together with isThird; both must be true.
            available = AdSdkManager.getInstance().getConfig().isTt() && AdSdkManager.getInstance().getConfig().isThird();
        } catch (ClassNotFoundException e) {
        }
        return available;
    }

    /**
     * 可用
     */
    public static boolean isTtBannerAvailable() {
        if(!isTtSdkVersionMatch()){
            return false;
        }
        boolean available = false;
        try {
            Class.forName(StringDecrypter.decryptString(new byte[]{}, 209));
            Class.forName(StringDecrypter.decryptString(new byte[]{}, 209));
            available = AdSdkManager.getInstance().getConfig().isTt() && AdSdkManager.getInstance().getConfig().isThird();
        } catch (ClassNotFoundException e) {
        }
        return available;
    }

    /**
     * 可用
     */
    public static boolean isTtSplashAvailable() {
        if(!isTtSdkVersionMatch()){
            return false;
        }
        boolean available = false;
        try {
            // Splash needs two classes from two decoders; the second is tried only after the first
            // loads.
            Class.forName(StringDecrypter.decryptString(new byte[]{}, 9));
            Class.forName(StringDecoder.decryptString(new byte[]{}, 191));
            available = AdSdkManager.getInstance().getConfig().isTt() && AdSdkManager.getInstance().getConfig().isThird();
        } catch (ClassNotFoundException e) {
        }
        return available;
    }

    /**
     * 可用
     */
    public static boolean isTtFeedAvailable() {
        if(!isTtSdkVersionMatch()){
            return false;
        }
        boolean available = false;
        try {
            // Feed is decided by one class lookup plus the tt flags.
            Class.forName(StringDecrypter.decryptString(new byte[]{}, 133));
            available = AdSdkManager.getInstance().getConfig().isTt() && AdSdkManager.getInstance().getConfig().isThird();
        } catch (ClassNotFoundException e) {
        }
        return available;
    }

    /**
     * 可用
     */
    public static boolean isTtRewardAvailable() {
        if(!isTtSdkVersionMatch()){
            return false;
        }
        boolean available = false;
        try {
            // Reward is decided by one class lookup plus the tt flags.
            Class.forName(StringDecoder.decryptString(new byte[]{}, 177));
            available = AdSdkManager.getInstance().getConfig().isTt() && AdSdkManager.getInstance().getConfig().isThird();
        } catch (ClassNotFoundException e) {
        }
        return available;
    }

    /**
     * 可用
     */
    public static boolean isTtInterstitialAvailable() {
        if(!isTtSdkVersionMatch()){
            return false;
        }
        boolean available = false;
        try {
            // Interstitial is decided by one class lookup plus the tt flags.
            Class.forName(StringDecrypter.decryptString(new byte[]{}, 141));
            available = AdSdkManager.getInstance().getConfig().isTt() && AdSdkManager.getInstance().getConfig().isThird();
        } catch (ClassNotFoundException e) {
        }
        return available;
    }

    /**
     * 可用
     */
    public static boolean isTtNativeAvailable() {
        if(!isTtSdkVersionMatch()){
            return false;
        }
        boolean available = false;
        try {
            // Native is decided by one class lookup plus the tt flags.
            Class.forName(StringDecoder.decryptString(new byte[]{}, 206));
            available = AdSdkManager.getInstance().getConfig().isTt() && AdSdkManager.getInstance().getConfig().isThird();
        } catch (ClassNotFoundException e) {
        }
        return available;
    }
}
