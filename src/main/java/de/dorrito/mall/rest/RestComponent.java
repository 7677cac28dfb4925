/*
 * Declares the injection entry points that DaggerRestComponent implements, one per fragment type,
 * each filling that fragment's injected fields.
 */
package de.dorrito.mall.rest;

import de.dorrito.mall.fragments.EasyToParkLoginFragment;
import de.dorrito.mall.fragments.EasyToParkRegisterFragment;
import de.dorrito.mall.fragments.PasswordRecoveryFragment;

public interface RestComponent {

    public void dispatchValidation(EasyToParkLoginFragment fragment);

    public void dispatchRegistration(PasswordRecoveryFragment fragment);

    public void dispatchRecovery(EasyToParkRegisterFragment fragment);



}
