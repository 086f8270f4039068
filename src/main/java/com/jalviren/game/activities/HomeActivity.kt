/*
 * Runs a spinning-wheel screen in which onCreate builds six image slices and a parallel list of
 * six facts, and the spin button rotates the wheel to a random slice. When the wheel reports it
 * has reached its target, the listener opens a dialog showing the fact at that same index.
 * currentFact is the state shared by the spin handler and the dialog, so it is set before
 * rotateWheelTo, and the slice list and fact list stay aligned by index.
 */
package com.jalviren.game.activities

import android.app.Dialog
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.bluehomestudio.luckywheel.WheelItem
import com.jalviren.game.R
import com.jalviren.game.databinding.ActivityHomeBinding
import java.util.Random

class HomeActivity : AppCompatActivity() {

    private lateinit var binding: ActivityHomeBinding
    /**
     * Index of the slice picked by the latest spin, which showFactDialog reads to choose the
     * matching fact.
     */
    private var currentFact = 0
    private val wheelItems = mutableListOf<WheelItem>()
    /**
     * Filled in the same order as the drawables in initializeWheel, so facts[i] describes slice i.
     */
    private val facts = mutableListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyWindowInsets()
        setupClickListeners()
        initializeWheel()
        // Facts are filled after the wheel listener is registered, which is fine because the
        // listener only fires after a spin, and no spin can happen before onCreate returns.
        initializeFacts()
    }

    private fun applyWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
    }

    private fun setupClickListeners() {
        binding.spinBtn.setOnClickListener {
            // nextInt(size) yields 0..size-1 and is also used as an index into facts. That only
            // works while facts is at least as long as wheelItems and follows the drawables order.
            // It would throw on an empty list, but onCreate always fills the list before the button
            // can be tapped.
            currentFact = Random().nextInt(wheelItems.size)
            binding.lwv.rotateWheelTo(currentFact)
        }
    }

    private fun showFactDialog() {
        // A new dialog is built each time the wheel lands, so nothing is carried over between
        // spins.
        val dialog = Dialog(this)
        val dialogView = LayoutInflater.from(dialog.context).inflate(R.layout.fact_dialog, null, false)

        dialog.setContentView(dialogView)

        dialog.findViewById<TextView>(R.id.dialogTitle).text = "Did you know?"
        // For example, a spin that picks 2 lands on the cat slice and shows the third fact, the
        // one about cats.
        dialog.findViewById<TextView>(R.id.dialogDescription).text = facts[currentFact]

        dialog.findViewById<Button>(R.id.closeBtn).setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }

    private fun initializeWheel() {
        // With two colors, index % 2 gives 0, 1, 0, 1, so slice 0 (broccoli) gets primary, slice 1
        // (dog) gets primary_light, and so on.
        val colors = listOf(
            ContextCompat.getColor(this, R.color.primary),
            ContextCompat.getColor(this, R.color.primary_light)
        )

        // This order fixes the slice indices 0 to 5, and initializeFacts adds its entries in the
        // same order.
        val drawables = listOf(
            R.drawable.broccoli,
            R.drawable.dog,
            R.drawable.cat,
            R.drawable.plant,
            R.drawable.strawberry,
            R.drawable.flower
        )

        // Wheel slices alternate between the two colors
        drawables.forEachIndexed { index, drawable ->
            wheelItems.add(
                WheelItem(
                    colors[index % colors.size],
                    BitmapFactory.decodeResource(resources, drawable), ""
                )
            )
        }
        // wheelItems stays a field after this call because the spin handler reads its size to
        // bound the random index.
        binding.lwv.addWheelItems(wheelItems)
        // The callback runs when the rotation ends and is the only path that opens the fact
        // dialog.
        binding.lwv.setLuckyWheelReachTheTarget { showFactDialog() }
    }

    /**
     * Adds six entries, one per drawable in matching order: broccoli, dog, cat, plant, strawberry,
     * flower.
     */
    private fun initializeFacts() {
        facts.add("Broccoli contains more protein per calorie than steak! While it doesn’t have as much protein overall, it’s a great plant-based protein source.")
        facts.add("A dog’s sense of smell is so powerful that they can detect some diseases, like cancer and diabetes, just by sniffing a person!")
        facts.add("Cats have a special organ called the 'Jacobson's organ' on the roof of their mouth, which helps them 'taste' scents in the air.")
        facts.add("Some plants, like the 'Mimosa pudica' (Sensitive Plant), can move! When touched, their leaves fold up as a defense mechanism.")
        facts.add("Strawberries are the only fruit with seeds on the outside. Each strawberry has about 200 seeds on its skin!")
        facts.add("Flowers have a secret language! Different flowers have different meanings. For lottery66, red roses symbolize love, while yellow roses symbolize friendship.")
    }
}
