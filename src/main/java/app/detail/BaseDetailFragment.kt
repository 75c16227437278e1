package app.detail

import androidx.fragment.app.Fragment

/** A page of the map's detail sheet. */
abstract class BaseDetailFragment : Fragment()
