/*
 * Builds display names for media tracks from a Format. It infers whether the track is video or
 * audio, then collects the pieces that apply: role labels, resolution, channel layout, bitrate or
 * language. The non-empty pieces are joined through a list string resource, and a track with no
 * usable piece gets the unknown-track string.
 */
package app.player.ui;

import android.content.res.Resources;
import android.text.TextUtils;

import com.raldazo.player.R;

import util.MimeTypes;
import util.Util;
import media.Format;

import java.util.Locale;

public final class TrackLabelFormatter implements TrackLabelProvider {
    public final Resources resources;

    public TrackLabelFormatter(Resources resources){
        // getClass() throws NullPointerException here on null Resources, rather than later on
        // first use.
        resources.getClass();
        this.resources = resources;
    }

    /**
     * Falls back to the format's own label only when both the language name and the role labels
     * are empty, and to "" when that label is empty too.
     */
    public final String buildLanguageLabel(Format format) {
        String string = "";
        String displayLanguage;
        // "und" is the code for an undetermined language and is treated like no language.
        if (!TextUtils.isEmpty(format.language) && !"und".equals(format.language)) {
            Locale locale = Util.SDK_INT >= 21 ? Locale.forLanguageTag(format.language) : new Locale(format.language);
            Locale displayLocale = Util.SDK_INT >= 24 ? Locale.getDefault(Locale.Category.DISPLAY) : Locale.getDefault();
            displayLanguage = locale.getDisplayName(displayLocale);
            if (!TextUtils.isEmpty(displayLanguage))
                try
                {
                    // Upper-cases the first code point rather than the first char, so a name
                    // starting with a surrogate pair stays intact; for example "anglais" becomes
                    // "Anglais".
                    int index = displayLanguage.offsetByCodePoints(0, 1);
                    displayLanguage = displayLanguage.substring(0, index).toUpperCase(displayLocale) + displayLanguage.substring(index);
                } catch (IndexOutOfBoundsException e) {
                    // the name is kept as it is
                }
        } else {
            displayLanguage = "";
        }
        string = joinNonEmpty(displayLanguage, buildRoleLabel(format));
        if (TextUtils.isEmpty(string)) string = TextUtils.isEmpty(format.label) ? "" : format.label;
        return string;
    }
    public final String buildRoleLabel(Format format) {
        String string = "";
        int flags = format.roleFlags;
        if ((flags & 2) != 0) string = this.resources.getString(R.string.exo_track_role_alternate);
        if ((flags & 4) != 0)  string = joinNonEmpty(string, this.resources.getString(R.string.exo_track_role_supplementary));
        if ((flags & 8) != 0)  string = joinNonEmpty(string, this.resources.getString(R.string.exo_track_role_commentary));
        // Each role bit adds one label in a fixed order, and mask 1088 is 64 | 1024, so either bit
        // adds the closed-captions label; flags 10 (2 | 8) give the alternate and commentary
        // labels joined.
        return (flags & 1088) != 0 ? joinNonEmpty(string, this.resources.getString(R.string.exo_track_role_closed_captions)) : string;
    }

    /**
     * Empty strings are skipped; the first non-empty one is used as is, and each further one is
     * combined with the result so far through the exo_item_list format, so ("", "A", "B") yields
     * that format applied to "A" and "B".
     */
    public final String joinNonEmpty(String... strings) {
        String joinedStrings = "";
        int length = strings.length;
        for (int i = 0; i < length; i++) {
            String current = strings[i];
            if (current.length() > 0)
                if (TextUtils.isEmpty(joinedStrings))
                    joinedStrings = current;
                else
                    joinedStrings = this.resources.getString(R.string.exo_item_list, joinedStrings, current);
        }
        return joinedStrings;
    }

    @Override
    public final String buildTrackName(Format format) {
        // -1 means the mime type gave no track type; codecs are tried first, then known dimensions
        // imply video and a known channel count or sample rate imply audio.
        int trackType = MimeTypes.getTrackType(format.sampleMimeType);
        if (trackType == -1) {
            if (MimeTypes.getVideoMediaMimeType(format.codecs) != null)
                trackType = 2;
            else if (MimeTypes.getAudioMediaMimeType(format.codecs) != null)
                trackType = 1;
            else if (format.width != -1 || format.height != -1)
                trackType = 2;
            else if (format.channelCount != -1 || format.sampleRate != -1)
                trackType = 1;
        }

        // Type 2 is handled as video and type 1 as audio.
        if (trackType == 2) {
            String joinedLabels = joinNonEmpty(buildRoleLabel(format));
            String joinedResolution = format.width != -1 && format.height != -1
                    ? this.resources.getString(R.string.exo_track_resolution, format.width, format.height) : "";
            // Bitrate is in bits per second and shown in millions: 2500000 becomes 2.5 in the
            // bitrate string.
            String bitrateText = format.bitrate == -1 ? "" : this.resources.getString(R.string.exo_track_bitrate, format.bitrate / 1000000.0f);
            String formattedLabel = joinNonEmpty(joinedLabels, joinedResolution, bitrateText);
            return formattedLabel.isEmpty() ? this.resources.getString(R.string.exo_track_unknown) : formattedLabel;
        }

        if (trackType == 1) {
            String languageLabel = buildLanguageLabel(format);
            String channelsString = ""; // empty when the channel count is unset

            // Six or seven channels are both labelled 5.1, and eight are labelled 7.1; any other
            // count above two gets the generic surround label.
            if (format.channelCount != -1 && format.channelCount >= 1) {
                int stringResID;
                switch (format.channelCount) {
                    case 1:
                        stringResID = R.string.exo_track_mono;
                        break;
                    case 2:
                        stringResID = R.string.exo_track_stereo;
                        break;
                    case 6:
                    case 7:
                        stringResID = R.string.exo_track_surround_5_point_1;
                        break;
                    case 8:
                        stringResID = R.string.exo_track_surround_7_point_1;
                        break;
                    default:
                        stringResID = R.string.exo_track_surround;
                        break;
                }
                channelsString = resources.getString(stringResID);
            }

            String bitrateString = format.bitrate == -1 ? "" : this.resources.getString(R.string.exo_track_bitrate, format.bitrate / 1000000.0f);

            String formattedName = joinNonEmpty(languageLabel, channelsString, bitrateString);

            return formattedName.length() == 0 ? this.resources.getString(R.string.exo_track_unknown) : formattedName;
        }

        // Every other track type is named by its language and role labels alone.
        String languageName = buildLanguageLabel(format);
        return languageName.length() == 0 ? this.resources.getString(R.string.exo_track_unknown) : languageName;
    }

}
