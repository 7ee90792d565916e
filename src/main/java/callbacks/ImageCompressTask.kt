package callbacks

import android.content.Context
import android.graphics.Bitmap
import app.image3.CompressTask
import com.dorteza.feature.ai.AiImageSizeConfigurator
import com.dorteza.feature.profile.AvatarSizeConfigurator
import compress.BaseCompressTask
import config.ConcreteConfig
import java.util.concurrent.Callable

/**
 * Shrinks a picked photo before it is sent (kind 1: the AI upload, sized by AiImageSizeConfigurator; any
 * other kind: the avatar, sized by AvatarSizeConfigurator).
 * Runs on a background thread; a null result means the compression failed.
 */
class ImageCompressTask(val context: Context, val bitmap: Bitmap, val kind: Int) : Callable<Bitmap?> {

    override fun call(): Bitmap? {
        val config = ConcreteConfig()
        if (kind == 1) AiImageSizeConfigurator(config) else AvatarSizeConfigurator(config)
        val task = CompressTask()
        task.compressor = BaseCompressTask.Compressor { config.scale(bitmap) }
        return task.compressImage()
    }
}
