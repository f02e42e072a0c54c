package com.vk.music.sections.types

import android.view.View
import com.vk.music.sections.MusicSectionsModel

/** The block of a section that the app made rather than the catalog (no id): its tracks, as any block's. */
class MusicFakeAudioSectionHolder(view: View, model: MusicSectionsModel, maxRows: Int) : MusicSectionHolder(view, model, maxRows)
